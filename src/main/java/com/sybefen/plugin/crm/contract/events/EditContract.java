package com.sybefen.plugin.crm.contract.events;

// 合同编辑成功后发布的事件
public class EditContract {
}
