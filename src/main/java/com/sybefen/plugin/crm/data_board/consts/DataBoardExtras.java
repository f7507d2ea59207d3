/*
 * An empty public class with no fields, methods or state.
 */
package com.sybefen.plugin.crm.data_board.consts;

public class DataBoardExtras {

}
