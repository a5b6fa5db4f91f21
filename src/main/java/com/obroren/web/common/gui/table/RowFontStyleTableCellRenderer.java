/*
 * Renders table cells with a text pane, so the text can carry paragraph alignment and the
 * background can be painted by swappable text UIs. One instance is returned for every cell, so
 * each call resets text, colors, UI, font, border and alignment from the row, column and selection
 * state. When the table is a SortFilterTable, it also takes the row's bold or plain style, the
 * column alignment and the row's domain object from the sort/filter model. It then italicizes the
 * cells of domain objects whose state is 1.
 */
package com.obroren.web.common.gui.table;

import com.obroren.dm.DomainObject;
import com.obroren.web.common.gui.ColorAndFont;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.TextUI;
import javax.swing.table.TableCellRenderer;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

/**
 * A table cell renderer that uses the row's font style and shows
 * new domain objects in italics
 *
 */
public class RowFontStyleTableCellRenderer extends JTextPane
  implements TableCellRenderer {
	  
  private Color		  m_rhBgColor		= ColorAndFont.TABLE_ROW_HEADER_BG;
  private Color		  m_rhFgColor		= ColorAndFont.TABLE_ROW_HEADER_FG;
  private Color		  m_rhSelBgColor	= ColorAndFont.TABLE_ROW_HEADER_SEL_BG;
  private Color		  m_rhSelFgColor	= ColorAndFont.TABLE_ROW_HEADER_SEL_FG;
  /**
   * Prebuilt UIs for each state: row header unselected and selected, and selected cells in the
   * middle, at the left end or at the right end of the row, so the selection draws as one outlined
   * band.
   */
  private RowFontStyleTableCellRowHeaderUI   m_rhUI = new RowFontStyleTableCellRowHeaderUI(false);
  private RowFontStyleTableCellRowHeaderUI   m_rhSelUI = new RowFontStyleTableCellRowHeaderUI(true);
  private RowFontStyleTableCellSelectedUI   m_selUI =
	                                                                                                      new RowFontStyleTableCellSelectedUI(false, false);
  private RowFontStyleTableCellSelectedUI   m_selLEUI =
	                                                                                                      new RowFontStyleTableCellSelectedUI(true, false);
  private RowFontStyleTableCellSelectedUI   m_selREUI =
	                                                                                                      new RowFontStyleTableCellSelectedUI(false, true);
  /**
   * The text pane's own UI, captured in the constructor and put back for unselected ordinary cells
   * after a selected UI was installed.
   */
  private TextUI	   m_basicUI;
  /**
   * Reused across calls; when a column's alignment is none of LEFT, RIGHT or CENTER, the previous
   * cell's alignment stays in it.
   */
  private SimpleAttributeSet m_sas = new SimpleAttributeSet();
	

  protected static final Border emptyBorder = 
	  BorderFactory.createEmptyBorder(1, 2, 1, 2);
  protected static final Border focusBorder = UIManager.getBorder("Table.focusCellHighlightBorder");

  /**
   * Built from the table's font on the first call and then kept, so later changes to the table
   * font don't reach these.
   */
  private Font m_plainFont = null;
  private Font m_boldFont = null;
  

  public RowFontStyleTableCellRenderer() {
    
      m_basicUI = getUI();

  }

  public RowFontStyleTableCellRenderer(boolean isSFTMTable) {    
      m_basicUI = getUI();
  }

    /**
     *  function called by JTable which will configure the cell renderer
     */
    public Component getTableCellRendererComponent(JTable table, Object value,
      boolean isSelected, boolean hasFocus, int row, int column) 
     {
      SortFilterTable sft = null;
      if(table instanceof SortFilterTable)
         {
            sft = (SortFilterTable)table;
         }

      if(m_plainFont == null) {
	      Font curFont = table.getFont();
	      m_plainFont = new Font(curFont.getName(), Font.PLAIN, 
	                             curFont.getSize());
	      m_boldFont = new Font(curFont.getName(), Font.BOLD, 
	      							  curFont.getSize());
      }
    
      String text = null;
      boolean isRowHeader = false;
      // A null value shows as empty text; a RowHeader value switches to the row header colors and
      // UI below.
      if (value == null)
          {
              text = "";
          }
      else
          {
              if (value instanceof RowHeader) {
          isRowHeader = true;
              }         
              text = value.toString();
          }
    
      if (text != null) {
          setText(text);
      }
    
      int fontStyle = Font.PLAIN;
    
      boolean firstColumn, lastColumn;
      lastColumn = (column == table.getColumnCount() - 1);
      if(sft != null)
          {
              // With a row header, column 0 is the header, so the selection's left edge belongs to
              // column 1.
              if(sft.getSortFilterTableModel().hasRowHeader())
                 {
           firstColumn = (column == 1);
       }
              else
                 {
           firstColumn = (column == 0);		
       }

              fontStyle = sft.getRowFontStyle(row);
          }
      else
          {
              firstColumn = (column == 0);
              fontStyle = Font.PLAIN;
          }

      if (isSelected) {
        if (isRowHeader) {
	        setForeground(m_rhSelFgColor);
	        setBackground(m_rhSelBgColor);
	        setUI(m_rhSelUI);	    
        } else {
	        setForeground(ColorAndFont.TABLE_NO_HYPERLINK_FG);
	        setBackground(table.getSelectionBackground());
	        if (firstColumn) {
	          setUI(m_selLEUI);
	        } else if (lastColumn) {
	          setUI(m_selREUI);
	        } else {
	          setUI(m_selUI);
	        }
        }
      } else {
        if (isRowHeader) {
	        setForeground(m_rhFgColor);
	        setBackground(m_rhBgColor);
	        setUI(m_rhUI);
        } else {
          setForeground(ColorAndFont.TABLE_NO_HYPERLINK_FG);
	    
	        if(row % 2 == 0)
	            setBackground(table.getBackground());
	        else
	            setBackground(ColorAndFont.TABLE_ALTERNATE_ROW_COLOR);	        
	        
	        setUI(m_basicUI);
        }
      }  

      // The font is chosen after the UI swap and may still be replaced by the italic font further
      // down.
      if(fontStyle == Font.BOLD) {
        setFont(m_boldFont);	      
      }
      else {
	      setFont(m_plainFont);
      }

      if (hasFocus)
          {
              setBorder( emptyBorder );
      
              // Only editable focused cells take the look-and-feel focus colors; the border is the
              // same empty border either way.
              if(table.isCellEditable(row, column) )
                  {  
                      setForeground(UIManager.getColor("Table.focusCellForeground"));
                      setBackground(UIManager.getColor("Table.focusCellBackground"));
                  }
          }
      else
          {
              setBorder(emptyBorder);
          }

      // Apply the column's alignment; the row header is centered
      if(sft != null)
          {
              SortFilterTableModel sftm = sft.getSortFilterTableModel();
              sftm.getEncapsulatedModel();
              int alignment;
              if(sftm.hasRowHeader() && column==0)
                 {		
           alignment = SwingConstants.CENTER;		
       }
              else {
					// Maps the view column to the sort/filter model column, then to the underlying
					// model column, whose alignment the table keeps.
					int actualSFTMCol = sft.getActualSftmColumnNum(column);
           int actualTableModelColumn = sftm.getActualModelColNum(actualSFTMCol);
           alignment = sft.getColumnAlignment(actualTableModelColumn);
       }
    
              if(alignment == SwingConstants.LEFT)
                 {
           StyleConstants.setAlignment(m_sas, 
                                       StyleConstants.ALIGN_LEFT);
       }
              else if(alignment == SwingConstants.RIGHT)
                 {
           StyleConstants.setAlignment(m_sas, 
                                       StyleConstants.ALIGN_RIGHT);
       }
              else if(alignment == SwingConstants.CENTER)
                 {
           StyleConstants.setAlignment(m_sas, 
                                       StyleConstants.ALIGN_CENTER);
       }
    
              setParagraphAttributes(m_sas, false);
          }

	  // the row's domain object is held in the model column after the
	  // visible columns; new objects are shown in italics
	  
	  DomainObject ob = null;
	  
	  if (sft != null) {
		  sft.getEncapsulatedModel();
		  // The view row is converted to the underlying model row before reading; row is used for
		  // nothing else after this.
		  row =  sft.getSortFilterTableModel().convertSFTMRowNumToActualModelRowNum(row);
		  // The domain object sits at the model column index equal to the table's column count,
		  // just past the visible columns.
		  Object rowObject = sft.getEncapsulatedModel().getValueAt(row,sft.getColumnCount());
		  
		  if(rowObject != null && rowObject instanceof DomainObject) {
			  ob = (DomainObject)rowObject;
			  
			  // Every column except 0 is italicized, which leaves the row header column in its
			  // normal font.
			  if(ob.getObjectState() == 1) {
				  for (int i=0; i < sft.getColumnCount(); i++) {  		  	
					  if(column != 0) {
						  this.setFont(new Font("Verdana", Font.ITALIC, 11));
					  }
				  }
			  } 
		  }
	  }


      return this;    
     }
}
