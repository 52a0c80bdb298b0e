package za.co.sb.payments.client.debtors.history.treetable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JTree;
import javax.swing.plaf.basic.BasicTreeUI;
import javax.swing.table.JTableHeader;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellRenderer;

import za.co.sb.core.client.components.containers.SBPanel;
import za.co.sb.core.client.components.label.SBLabel;
import za.co.sb.core.client.components.table.SBScrollableTable3;
import za.co.sb.core.client.components.table.SBTable3;
import za.co.sb.core.client.coreexceptions.TanzaniteRuntimeException;
import za.co.sb.core.client.internationalizer.Internationalizer;
import za.co.sb.core.datamodel.Data;
import za.co.sb.core.to.TransferObjectUtil;
import za.co.sb.payments.debtorservice.to.DebtorCollectionHistoryRootTO;
import za.co.sb.payments.debtorservice.to.DebtorCollectionHistoryRootToList;
import za.co.sb.payments.debtorservice.to.DebtorCollectionHistoryTO;

/**
 * Renders each node of a CollectionHistoryTreeTable either as a gradient summary strip or as a
 * table of collection history rows.
 */
public class CollectionHistoryTreeCellRenderer implements TreeCellRenderer
{    
	/**
	 * Pixels added to a history table's height. With 3 rows of 16, a 20 pixel header gives 48 + 20
	 * + 8 = 76.
	 */
	public static final  int  			EXTRA_SPACE = 8;

    private   CollectionHistoryTreeTable		tree;
    /**
     * Static, so it is shared by every renderer, and each history render replaces it.
     */
    private static SBScrollableTable3		scrollTable;
    private   int       				level;
    
    private static class SummaryPanel extends SBPanel
	{
		private static final long serialVersionUID = -3604159130325571266L;
		private final int level;
		
		public SummaryPanel(int level)
		{
			this.level = level;
		}
		
	    @Override
		public void paintComponent(Graphics graphic) 
	    {
	    	Color startGradientColor = null;
	    	Color endGradientColor = null;
	    	// Even levels get a beige gradient and odd levels a grey one, so adjacent levels
	    	// contrast. The gradient runs from top to bottom.
	    	if (level%2 == 0) 
	    	{
	    		startGradientColor = new Color(228, 226, 213);
	    		endGradientColor = new Color(209, 205, 183);
	    	}
	    	else 
	    	{
	    		startGradientColor = new Color(229, 229, 226);
	    		endGradientColor = new Color(182, 180, 169);
	    	}
	    	
	    	GradientPaint menuGradient = new GradientPaint(0.0f, 
	 										   0.0f, 
	 										   startGradientColor,
	 										   0.0f, 
	 										   getHeight(), 
	 										   endGradientColor);	    	
	    	((Graphics2D) graphic).setPaint(menuGradient);
	    	graphic.fillRect(0, 0, getWidth(), getHeight());
	    }
	}
    
    private String   	    		consolidationCurrency = "";
	
    private SBPanel   				parentPanel = new SBPanel();
    private SBPanel   				detailPanel;
 
    public Component getTreeCellRendererComponent(JTree jtree,
	    									      Object value,
	    									      boolean selected,
	    									      boolean expanded,
	    									      boolean leaf,
	    									      int row,
	    									      boolean hasFocus)
    {
   	    // The tree must be a CollectionHistoryTreeTable, or the cast throws ClassCastException.
   	    tree = (CollectionHistoryTreeTable)jtree;

        //Get the level from the tree node being processed
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
        level = node.getLevel();

        if(node.getUserObject() != null) 
        {
        	if((node.getUserObject() instanceof String && ((String)node.getUserObject()).length() == 0) ||
        			   node.getUserObject() instanceof DebtorCollectionHistoryRootToList)
        	{
        	    if (node.getUserObject() instanceof DebtorCollectionHistoryRootToList) 
        	    {
        	    	// A synthetic root with null name and code makes getSummaryPanel show the
        	    	// total, taken as the list size.
        	    	DebtorCollectionHistoryRootTO rootNode = new DebtorCollectionHistoryRootTO();
        	    	
        	    	rootNode.setDebtorName(null);
        	    	rootNode.setDebtorCode(null);
        	    	rootNode.setDebtorCount(((DebtorCollectionHistoryRootToList)node.getUserObject()).getList().size());
        	    	return getSummaryPanel(rootNode, node.getLevel());
        	    }
        	    
        	    return getSummaryPanel(null, node.getLevel());
        	} 
        	else if (node.getUserObject() instanceof DebtorCollectionHistoryRootTO) 
        	{
        	    return getSummaryPanel((DebtorCollectionHistoryRootTO)node.getUserObject(), node.getLevel());
        	}
	   		
            // Any other user object is taken to be a list of history records. The cast is
            // unchecked.
            return getPaymentHistoryScroll(((List<DebtorCollectionHistoryTO>)node.getUserObject()), level);
        } 
        else 
        {
            // A node with no user object shows a total of 0.
            return getSummaryPanel(null, node.getLevel());
        }
    }
    
    /**
     * Returns a panel holding a scrollable table populated with the collection history records of the node
     * being processed.
     * 
     * @param listTo
     * @param nodeLevel
     * @return
     */
    public Component getPaymentHistoryScroll(List<DebtorCollectionHistoryTO> listTo, int nodeLevel)
    {
    	// The table layout comes from the tree's schema resource. A new table is built on every
    	// call.
    	InputStream inputStream = Thread.currentThread().getContextClassLoader().getResourceAsStream(tree.getSchemaLocation());
    	SBTable3 table3 = new SBTable3(inputStream);
    	scrollTable = new SBScrollableTable3(table3);
    	
    	JTableHeader tableHeader = scrollTable.getSBTable3().getTableHeader();
    	tableHeader.setReorderingAllowed(false);
    	tableHeader.setResizingAllowed(false);
    	scrollTable.getSBTable3().setRowSorter(null);

    	//Convert each history record into a table data row.
    	List<Data> tableData = new ArrayList<Data>();
    	for (DebtorCollectionHistoryTO collectionHistoryTO : listTo) 
    	{
    		tableData.add(TransferObjectUtil.returnAsData(collectionHistoryTO));
		}
    	
    	scrollTable.getSBTable3().setData(tableData);
    	
    	//Lay out the table before its size is measured.
    	scrollTable.validate();
    	
		SBTable3 table = scrollTable.getSBTable3();
		JTableHeader header = table.getTableHeader(); 
		int rowHeight = table.getRowHeight();
		int rows = table.getRowCount();
		int headerHeight = header.getPreferredSize ().height;
		
		// The height fits all rows plus the header and EXTRA_SPACE, so the table shows without
		// scrolling.
		int height = (rows * rowHeight) + headerHeight + EXTRA_SPACE;
		int width = calculateWidth(nodeLevel);
		
    	scrollTable.setPreferredSize(new Dimension(width, height));
    	
    	//If no collections exist an empty panel is returned.
    	SBPanel parentPanel = new SBPanel(new GridLayout(1,1));
    	if(tableData.size() > 0)
    	{
    		parentPanel.add(scrollTable);
    	}	
    	
    	parentPanel.setBorder(BorderFactory.createLineBorder(Color.white, 3));
    	
		return parentPanel;
    }
    
    /**
     * This method paints the summary labels associated with the node being processed. Various parameters are
     * checked (null) to determine the nature of the node being processed.
     * Debtor Name and Debtor Code is shown with labels if the node passed in is
     * a collection summary node. The total debtor count is shown for the root node or when no node is given.
     * @param nodeTo
     * @param nodeLevel
     * @return
     */
    public Component getSummaryPanel(DebtorCollectionHistoryRootTO nodeTo, int nodeLevel) 
    {
    	try 
    	{
    		parentPanel = new SBPanel();
    		detailPanel = new SummaryPanel(nodeLevel);
	        detailPanel.setLayout(new BoxLayout(detailPanel,BoxLayout.X_AXIS));
	
	        SBLabel lblTotalDebtors = null;
	        SBLabel lblDebtorName = null;
	        SBLabel lblDebtorId = null;
	        
	        // Labels that get added if the root node is being processed.
	        boolean rootNode = false;
	        // A null node is treated as a root with no debtors.
	        if(nodeTo == null) 
	        {
	        	lblTotalDebtors = new SBLabel(Internationalizer.getInstance().retrieveValue("PAY_INItotalDebtors") + ": 0");   				
	        	
	        	rootNode = true;      
	        }
	        else if(nodeTo.getDebtorName() == null && nodeTo.getDebtorCode() == null) 
	        {	        	
	        	rootNode = true;      

	        	lblTotalDebtors = new SBLabel(Internationalizer.getInstance().retrieveValue("PAY_INItotalDebtors") + ": " + nodeTo.getDebtorCount());   				
	        }
	        else 
	        {
	        	lblDebtorName = new SBLabel(Internationalizer.getInstance().retrieveValue("PAY_INIdebtorName") + ": "+ nodeTo.getDebtorName());
	        	lblDebtorId = new SBLabel(Internationalizer.getInstance().retrieveValue("PAY_INIdebtorCode") + ": "+ nodeTo.getDebtorCode());
	        }
	        
	        //Labels that only exist at the root node level.
	        if (rootNode && lblTotalDebtors != null) 
	        {
	            detailPanel.add(Box.createHorizontalStrut(5));
	            detailPanel.add(lblTotalDebtors);
	        }
	
	        //Labels that exists at every branch node.
	        if (lblDebtorName != null) 
	        {
	            detailPanel.add(Box.createHorizontalStrut(5));
	            detailPanel.add(lblDebtorName);
	        }
	        
	        if (lblDebtorId != null) 
	        {
	            detailPanel.add(Box.createHorizontalStrut(15));
	            detailPanel.add(lblDebtorId);
	        }
	
	        detailPanel.setOpaque(false);
	        // The strip is 20 pixels high and as wide as calculateWidth allows for this level.
	        detailPanel.setPreferredSize(new Dimension(calculateWidth(nodeLevel), 20));
	
	        parentPanel.setLayout(new BorderLayout());
	        parentPanel.add(detailPanel, BorderLayout.NORTH);
	        parentPanel.setBorder(BorderFactory.createLineBorder(Color.white, 3));
    	}
    	catch (Exception e) 
    	{
    		// Any failure is rethrown with its message only. The original exception is not
    		// attached.
    		throw new TanzaniteRuntimeException(e.getMessage());
		}
    	
        return parentPanel;
    }
    
    /** 
     * Calculates the width of the main container to be added to the renderer: the width of the tree's parent
     * less the indentation for the node level, minus padding. A default width is used while the tree has no
     * parent or UI.
     * 
     * @param nodeLevel
     * @return int
     */
    private int calculateWidth(int nodeLevel) 
    {
    	// Used while the tree has no parent or UI, giving 977 - 28 = 949.
    	int returnSize = 977;
    	int pad = 28;
  	
    	if (tree != null && tree.getParent() != null)
    	{
	    	if (tree != null && tree.getUI() != null) 
	    	{  
		    	// The tree's UI must be a BasicTreeUI, or the cast throws ClassCastException.
		    	BasicTreeUI userInterface = (BasicTreeUI) tree.getUI();

		    	// With indents of 7 and 11 at level 2, the indent is 36, so a parent 1200 wide
		    	// gives 1200 - 36 - 28 = 1136.
		    	int nodeIndent = (userInterface.getLeftChildIndent() + userInterface.getRightChildIndent()) * nodeLevel;
		    	returnSize = new Double(tree.getParentSize().getWidth()).intValue() - nodeIndent;
			}
    	}
  	
    	return returnSize - pad;
    }
    
    /**
     * Returns the consolidation currency.
     * 
     * @return
     */
	public String getConsolidationCurrency() 
	{
		return consolidationCurrency;
	}
}
