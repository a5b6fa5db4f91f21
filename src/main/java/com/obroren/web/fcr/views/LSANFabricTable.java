package com.obroren.web.fcr.views;

import com.obroren.common.ui.table.BSortedTable;

import javax.swing.table.TableModel;

/**
 * Table used to show list of LSANFabrics.
 * 
 */
 
public class LSANFabricTable extends BSortedTable {

   /**
  * Constructs a BSortedTable with the given tm as the data model.
  * @param tm Data model(TableModel) for the table.
  */
 public LSANFabricTable(TableModel tm) {
  // With auto-resize off, columns keep their own widths instead of shrinking to fit the view.
  super(tm, AUTO_RESIZE_OFF, 1, true, true);
 }
}
