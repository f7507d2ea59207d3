/*
 * Fragment for adding or editing order products in a master-detail form. It pairs a count board,
 * built from the master layout's product_amount, discount and order_amount fields, with a table of
 * product rows. When copying, the rows get their formulas recalculated before binding, and the raw
 * rows are bound if that fails. Three bus subscribers push discount and payable-money changes into
 * the board and clear and rebind the rows. isFromCopy and the board's state go into the
 * saved-instance bundle. applyRulesConfig stores the order rule, so it takes effect whether it
 * runs before or after the count board is created.
 */
package com.sybefen.plugin.crm.metadata.orderproduct.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.metadata.beans.ObjectData;
import com.mibetra.fs.metadata.beans.formfields.FormField;
import com.mibetra.fs.metadata.modify.master_detail.MetaDataModifyDetailFrag;
import com.mibetra.fs.metadata.modify.modelviews.componts.TableComponentMView;
import com.mibetra.fs.metadata.modify.modelviews.componts.beans.TableComMViewArg;
import com.mibetra.fs.metadata.utils.MetaDataUtils;
import com.sybefen.plugin.crm.basic_setting.BasicSettingHelper;
import com.sybefen.plugin.crm.basic_setting.RulesCallBackConfig;
import com.sybefen.plugin.crm.metadata.orderproduct.events.ClearOrderProductEvent;
import com.sybefen.plugin.crm.metadata.orderproduct.events.OrderDiscountChangeEvent;
import com.sybefen.plugin.crm.metadata.orderproduct.events.OrderTradeMoneyChangeEvent;
import com.sybefen.plugin.crm.metadata.orderproduct.utils.MDOrderProductUtils;
import com.sybefen.plugin.crm.metadata.orderproduct.views.OrderProductCountBoardView;
import com.sybefen.plugin.crm.metadata.orderproduct.views.OrderProductTableComponentMView;

import de.greenrobot.event.core.ISubscriber;
import de.greenrobot.event.core.MainSubscriber;

import java.util.List;

public class AddorEditMDOrderProductFrag extends MetaDataModifyDetailFrag {
	private OrderProductCountBoardView countBoardView;

	private BasicSettingHelper.OrderRule orderRule;

	private OrderProductTableComponentMView tableComponentView;

	//是否是复制
	private boolean isFromCopy;

	/**
	 * The is_from_copy flag stored here is read back in initArgs only when there is no saved
	 * state, because saved state takes precedence.
	 */
	public static AddorEditMDOrderProductFrag newInstance(MetaDataModifyDetailFrag.ModifyDetailFragArg frag_arg, boolean isFromCopy) {
		AddorEditMDOrderProductFrag frag = new AddorEditMDOrderProductFrag();
		Bundle args = new Bundle();
		args.putSerializable("frag_arg", frag_arg);
		args.putBoolean("is_from_copy", isFromCopy);
		frag.setArguments(args);
		return frag;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved so that initArgs can take the flag from saved state after recreation.
		outState.putBoolean("is_from_copy",isFromCopy);
		if (countBoardView != null) {
			// This is stored under the key that restoreViewState reads; the key is absent if the
			// board was never built.
			outState.putBundle("key_save_count_board_view", countBoardView.assembleInstanceState());
		}
	}

	@Override
	protected void initArgs(Bundle savedInstanceState) {
		super.initArgs(savedInstanceState);
		// Saved state wins over the original arguments.
		if (savedInstanceState != null) {
			this.isFromCopy = savedInstanceState.getBoolean("is_from_copy");
		} else {
			this.isFromCopy = getArguments().getBoolean("is_from_copy");
		}
		// Data counts as loaded only when the argument already carries a product list; otherwise
		// onCurrent may fetch it.
		fetchControl.isDataLoaded = fragArg != null && fragArg.objectDataList != null;
	}

	@Override
	public void onCurrent() {
		// Only the add scene or a copy can trigger a fetch here; a plain edit never fetches in
		// this method.
		if (!isEditScene() || isFromCopy) {
			if (fetchControl.isDataLoaded || fragArg.objectDataList != null) {
				fetchControl.isDataLoaded = true;
			} else {
				// hasTryLoadData is set before calling fetchData, so later onCurrent calls do not
				// start another fetch.
				if (!fetchControl.hasTryLoadData) {
					fetchControl.hasTryLoadData = true;
					fetchData();
				}
			}
		}
	}

	@Override
	protected void bindTableData() {
		if (fragArg != null) {
			// Only a copy with at least one row is recalculated; a null or empty list goes
			// straight to setTableData.
			if (isFromCopy && fragArg.objectDataList != null && !fragArg.objectDataList.isEmpty()) {
				MDOrderProductUtils.calculateProductFormulas(getActivity(), fragArg.objectDataList, fragArg.detailObjectDescribe, new MDOrderProductUtils.OrderProdudctCalculateOpsListner() {
					@Override
					public void onSuccess(List<ObjectData> objects) {
						setTableData(objects);
					}

					@Override
					public void onFail(String msg) {
						// After showing the message, the uncalculated rows are bound so the table
						// still shows the copied products.
						ToastUtils.show(msg);
						setTableData(fragArg.objectDataList);
					}
				});
			} else {
				setTableData(fragArg.objectDataList);
			}
		}
	}

	private void setTableData(List<ObjectData> objectDataList) {
		// A fresh arg is built from fragArg's master and detail parts but with the given rows.
		// This relies on createTableView having already set tableComponentView.
		tableComponentView.updateArgWithRefresh(new TableComMViewArg(fragArg.tableComponent,
						fragArg.masterLayout,
						fragArg.masterDescribe,
						fragArg.masterObjectData,
						fragArg.detailObjectDescribe,
						objectDataList, fragArg.scene), isFromCopy);
	}

	public void applyRulesConfig(RulesCallBackConfig rulesConfig) {
		// A null config falls back to the Unknown rule.
		orderRule = rulesConfig != null ? rulesConfig.orderRule : BasicSettingHelper.OrderRule.Unknown;

		// Either view may not exist yet; in that case the stored orderRule is what
		// createCountBoard passes to a new board.
		if (countBoardView != null)
			countBoardView.setOrderRule(orderRule);

		if (tableComponentView != null)
			tableComponentView.setRulesConfig(rulesConfig);
	}

	@Override
	protected View createCountBoard() {
		if (countBoardView == null) {
			// 2: editable, 1: read-only, 0: field not in layout
			int[] readMasks = new int[]{2, 2, 2};
			// Index 0 is product_amount, 1 is discount and 2 is order_amount; without a master
			// layout all three stay editable. For example, a layout with a read-only
			// product_amount and no discount field gives {1, 0, 2}.
			if (fragArg != null && fragArg.masterLayout != null) {
				boolean hasProductAmountField = false;
				boolean hasDiscountField = false;
				boolean hasOrderAmountField = false;
				List<FormField> fields = MetaDataUtils.getLayoutFormFields(fragArg.masterLayout);
				if (fields != null) {
					for (FormField field : fields) {
						if (TextUtils.equals(field.getFieldName(), "product_amount")) {
							hasProductAmountField = true;
							if (field.isReadOnly())
								readMasks[0] = 1;
						} else if (TextUtils.equals(field.getFieldName(), "discount")) {
							hasDiscountField = true;
							if (field.isReadOnly())
								readMasks[1] = 1;
						} else if (TextUtils.equals(field.getFieldName(), "order_amount")) {
							hasOrderAmountField = true;
							if (field.isReadOnly())
								readMasks[2] = 1;
						}
					}
				}
				// Missing fields are forced to 0 after the scan, overriding the default of 2.
				if (!hasProductAmountField)
					readMasks[0] = 0;
				if (!hasDiscountField)
					readMasks[1] = 0;
				if (!hasOrderAmountField)
					readMasks[2] = 0;
			}
			// The scene defaults to 1 when there is no fragment argument.
			int scene = 1;
			scene = fragArg != null ? fragArg.scene : scene;
			countBoardView = new OrderProductCountBoardView(activity, scene, readMasks, orderRule);
			// The board is built once; later calls return the same view.
			countBoardView.setMultiContext(multiContext);
		}
		return countBoardView.getView();
	}

	@Override
	protected void updateCountBoard() {
		if (fragArg != null) {
			// This assumes createCountBoard already ran, because countBoardView is not
			// null-checked here. It does nothing without fragArg.
			countBoardView.refreshCounts(getCountFields(), fragArg.masterObjectData);
		}
	}

	@Override
	protected List<ISubscriber> createSubscribers() {
		List<ISubscriber> subscribers = super.createSubscribers();
		MainSubscriber<OrderDiscountChangeEvent> orderDiscountChangeEventISubscriber = new MainSubscriber<OrderDiscountChangeEvent>() {
			@Override
			public void onEventMainThread(OrderDiscountChangeEvent orderDiscountChangeEvent) {
				// Each subscriber first checks that the fragment is attached, the activity is not
				// finishing and the target view exists. The discount is compared by exact double
				// equality, so the same value is not set again.
				if (orderDiscountChangeEvent != null
						&& AddorEditMDOrderProductFrag.this.isAdded()
						&& !AddorEditMDOrderProductFrag.this.activity.isFinishing()
						&& countBoardView != null
						&& countBoardView.discount != orderDiscountChangeEvent.discount) {
					countBoardView.setDiscount(orderDiscountChangeEvent.discount);
				}
			}
		};
		MainSubscriber<OrderTradeMoneyChangeEvent> orderTradMoneyChangeEventISubscriber = new MainSubscriber<OrderTradeMoneyChangeEvent>() {
			@Override
			public void onEventMainThread(OrderTradeMoneyChangeEvent orderTradeMoneyChangeEvent) {
				// The comparison uses the displayed text, not the amount, so an event whose text
				// matches the current display is ignored even if tradeMoney differs.
				if (orderTradeMoneyChangeEvent != null
						&& AddorEditMDOrderProductFrag.this.isAdded()
						&& !AddorEditMDOrderProductFrag.this.activity.isFinishing()
						&& countBoardView != null
						&& countBoardView.shouldPayMoneyView != null
						&& !TextUtils.equals(countBoardView.shouldPayMoneyView.getText().toString(), orderTradeMoneyChangeEvent.text)) {
					countBoardView.setShouldPayMoney(orderTradeMoneyChangeEvent.tradeMoney, orderTradeMoneyChangeEvent.text);
				}
			}
		};
		MainSubscriber<ClearOrderProductEvent> clearOrderProductEventISubscriber = new MainSubscriber<ClearOrderProductEvent>() {
			@Override
			public void onEventMainThread(ClearOrderProductEvent clearOrderProductEvent) {
				if (clearOrderProductEvent != null
						&& AddorEditMDOrderProductFrag.this.isAdded()
						&& !AddorEditMDOrderProductFrag.this.activity.isFinishing()
						&& tableComponentView != null) {
					// refreshOnVisible receives the flag either way; only a true flag also empties
					// and rebinds the rows.
					tableComponentView.refreshOnVisible(clearOrderProductEvent.clear);
					if (clearOrderProductEvent.clear){
						clearAndReload();
					}
				}
			}
		};
		// These are appended to the base class's subscribers, so they run alongside them.
		subscribers.add(orderDiscountChangeEventISubscriber);
		subscribers.add(orderTradMoneyChangeEventISubscriber);
		subscribers.add(clearOrderProductEventISubscriber);
		return subscribers;
	}

	@Override
	protected void restoreViewState(Bundle savedInstanceState) {
		super.restoreViewState(savedInstanceState);
		if (countBoardView != null) {
			// This assumes savedInstanceState is non-null here. getBundle returns null when the
			// board was absent at save time.
			countBoardView.restoreInstanceState(savedInstanceState.getBundle("key_save_count_board_view"));
		}
	}

	@Override
	protected TableComponentMView createTableView() {
		// The field keeps the order-product subtype, which applyRulesConfig and the clear
		// subscriber need.
		tableComponentView = new OrderProductTableComponentMView(getContext());
		return tableComponentView;
	}

	public void clearAndReload(){
		// The argument's list is cleared in place, then rebound. Because the list is now empty,
		// bindTableData skips formula recalculation even when copying and binds the empty list. A
		// null or already empty list leaves everything unchanged.
		if (fragArg != null && fragArg.objectDataList != null && !fragArg.objectDataList.isEmpty()) {
			fragArg.objectDataList.clear();
			bindTableData();

		}
	}
}
