// Stand-in for the host app's ProductInfo: the plug-in's older copy (com.sybefen.plugin.crm.product.beans.ProductInfo) with what the host's version adds.
package com.mibetra.fs.pluginapi.crm.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;
import com.mibetra.fs.pluginapi.crm.fieldauthority.FieldAuthUtils;

import java.io.Serializable;

/**
 * Product record read from JSON keys M1 to M17 through the annotated constructor. The keys, not
 * the field names, must stay stable.
 */
public class ProductInfo implements Serializable, ICrmBizDesc {
    /**
     * The fixed serialVersionUID keeps previously serialized instances loadable after compatible
     * field changes. Changing it makes them unreadable.
     */
    private static final long serialVersionUID = -4925989261892240237L;

    @JSONField(name = "M1")
    public String productID;
    @JSONField(name = "M2")
    public String name;
    @JSONField(name = "M3")
    public String unit;
    @JSONField(name = "M4")
    public String productLine;
    /**
     * The price stays a string as received, and nothing here converts it.
     */
    @JSONField(name = "M5")
    public String price;
    @JSONField(name = "M6")
    public String category; // 产品类型
    @JSONField(name = "M7")
    public int status; // 产品状态：已上架、已下架、已作废
    @JSONField(name = "M8")
    public int creatorID;
    @JSONField(name = "M9")
    public String creatorName;
    @JSONField(name = "M10")
    public long createTime;
    @JSONField(name = "M11")
    public long updateTime;
    @JSONField(name = "M12")
    public String specs;
    @JSONField(name = "M13")
    public String barcode;
    @JSONField(name = "M14")
    public String productCode;
    @JSONField(name = "M15")
    public long shelfTime;
    @JSONField(name = "M16")
    public long soldOutTime;
    @JSONField(name = "M17")
    public String remark;

    public ProductInfo() {
    }

    @JSONCreator
    public ProductInfo(@JSONField(name = "M1") String productID,
                       @JSONField(name = "M2") String name,
                       @JSONField(name = "M3") String unit,
                       @JSONField(name = "M4") String productLine,
                       @JSONField(name = "M5") String price,
                       @JSONField(name = "M6") String category,
                       @JSONField(name = "M7") int status,
                       @JSONField(name = "M8") int creatorID,
                       @JSONField(name = "M9") String creatorName,
                       @JSONField(name = "M10") long createTime,
                       @JSONField(name = "M11") long updateTime,
                       @JSONField(name = "M12") String specs,
                       @JSONField(name = "M13") String barcode,
                       @JSONField(name = "M14") String productCode,
                       @JSONField(name = "M15") long shelfTime,
                       @JSONField(name = "M16") long soldOutTime,
                       @JSONField(name = "M17") String remark) {
        this.productID = productID;
        this.name = name;
        this.unit = unit;
        this.productLine = productLine;
        this.price = price;
        this.category = category;
        this.status = status;
        this.creatorID = creatorID;
        this.creatorName = creatorName;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.specs = specs;
        this.barcode = barcode;
        this.productCode = productCode;
        this.shelfTime = shelfTime;
        this.soldOutTime = soldOutTime;
        this.remark = remark;
        this.mShowName = FieldAuthUtils.getShowStr(name);
        this.mShowPrice = FieldAuthUtils.getShowStr(price);
        this.mShowUnit = FieldAuthUtils.getShowStr(unit);
        this.mShowCategory = FieldAuthUtils.getShowStr(category);
        this.mShowSpecs = FieldAuthUtils.getShowStr(specs);
    }

    /**
     * Maps the status code to its display label: 1 on shelf, 2 off shelf, 99 voided. Any other
     * value, including the default 0, gives an empty string rather than null.
     */
    public String getStatus() {
        String str = "";
        switch (status) {
            case 1:
                str = "已上架";
                break;
            case 2:
                str = "已下架";
                break;
            case 99:
                str = "已作废";
                break;
            default:
                break;
        }
        return str;
    }

    // What the host's version adds:
    public String mShowName;
    public String mShowPrice;
    public String mShowUnit;
    public String mShowCategory;
    public String mShowSpecs;
    public String updatorName;
    public int updatorID;
    public int belongerID;
    public int lockStatus;
    public boolean checkLocked() {
        return lockStatus == 1;
    }
    public String id() {
        return productID == null ? null : String.valueOf(productID);
    }
    public String customerId() {
        return null;
    }
    public String customerName() {
        return null;
    }
    public String mainField() {
        return name == null ? null : String.valueOf(name);
    }
    public com.mibetra.fs.pluginapi.crm.type.CoreObjType objType() {
        return com.mibetra.fs.pluginapi.crm.type.CoreObjType.Product;
    }
}
