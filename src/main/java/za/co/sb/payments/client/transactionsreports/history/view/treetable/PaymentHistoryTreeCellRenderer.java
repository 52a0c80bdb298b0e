/*
 * Renders each node of a payment-history tree table as a Swing component, choosing between a
 * gradient-shaded beneficiary summary bar and a table of individual payments according to the
 * node's user object. getTreeCellRendererComponent records the tree and node depth, then
 * dispatches to getSummaryPanel or getPaymentHistoryScroll; both size their output through
 * calculateWidth, which reads the tree stored by that first call. Each render builds new panels
 * and labels instead of reusing one component, and the latest payment table is kept in a static
 * field shared by every instance. Beneficiary name, code and payment values are withheld when an
 * entry is flagged to hide beneficiaries and the HideBeneficairyCheck permission check returns
 * false.
 */
package za.co.sb.payments.client.transactionsreports.history.view.treetable;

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
import za.co.sb.core.client.utils.timezone.DateConverter2;
import za.co.sb.core.client.utils.timezone.SBDateFormats;
import za.co.sb.core.client.utils.timezone.SBTimeZones;
import za.co.sb.core.datamodel.Data;
import za.co.sb.core.datamodel.DataImpl;
import za.co.sb.payments.common.utils.HideBeneficairyCheck;
import za.co.sb.payments.instructionservice.to.PaymentTransactionHistoryListTO;
import za.co.sb.payments.instructionservice.to.PaymentTransactionHistoryRootTO;
import za.co.sb.payments.instructionservice.to.PaymentTransactionHistoryTO;

/**
 * Used to Render the details of the payment transaction history in it's respective cells.
 * 
 */

public class PaymentHistoryTreeCellRenderer implements TreeCellRenderer {

    /** Additional space added to the height of the history table. */
    public static final int EXTRA_SPACE = 8;
    /**
     * Replaced on every render call; getPaymentHistoryScroll and calculateWidth read it, so those
     * depend on a prior getTreeCellRendererComponent call.
     */
    private PaymentHistoryTreeTable tree;
    /**
     * Static, so all renderer instances share it, and each history render overwrites it with a
     * newly built table.
     */
    private static SBScrollableTable3 scrollTable;
    /**
     * Depth of the node most recently rendered, refreshed on each call.
     */
    private int level;       

    /**
     * 'summary panel' object.
     */
    private static class SummaryPanel extends SBPanel {

        /** The level nested within the tree table. */
        private final int level;

        /**
         * @param level the level nested within the tree table.
         */
        public SummaryPanel(final int level) {
            // The level only picks which gradient pair paintComponent uses.
            this.level = level;
        }

        /**
         * Called to paint the component.
         * 
         * @param graphic the graphic to paint with.
         */
        @Override
        public void paintComponent(final Graphics graphic) {

            Color startGradientColor = null;
            Color endGradientColor = null;

            // Even depths and odd depths get different color pairs, so adjacent nesting levels are
            // visually distinct.
            if (level % 2 == 0) {
                startGradientColor = new Color(228, 226, 213);
                endGradientColor = new Color(209, 205, 183);
            } else {
                startGradientColor = new Color(229, 229, 226);
                endGradientColor = new Color(182, 180, 169);
            }

            // Both points have x = 0, so the gradient runs vertically from the top edge to the
            // bottom edge at the panel's current height.
            final GradientPaint menuGradient = new GradientPaint(0f, 0f, startGradientColor, 0f,
                    getHeight(), endGradientColor);

            ((Graphics2D) graphic).setPaint(menuGradient);

            // The whole area is filled without calling the superclass, so the gradient replaces
            // any default background.
            graphic.fillRect(0, 0, getWidth(), getHeight());
        }

    }

    /**
     * The consolidation currency.
     */
    private String consolidationCurrency = "";

    /**
     * The JPanel containing the tree cell renderer component.
     */
    private SBPanel parentPanel = new SBPanel();
    
    /**
     * The JPanel containing the details
     */
    private SBPanel detailPanel;
      

    /**
     * The tree cell renderer component which renders the component within the tree table.
     * 
     * @see javax.swing.tree.TreeCellRenderer#getTreeCellRendererComponent(javax.swing.JTree,
     *      java.lang.Object, boolean, boolean, boolean, int, boolean)
     */
    @Override
    public Component getTreeCellRendererComponent(final JTree tree, final Object value,
            final boolean selected, final boolean expanded, final boolean leaf, final int row, final boolean hasFocus) {

        // The cast assumes this renderer is installed only on a PaymentHistoryTreeTable; any other
        // JTree throws ClassCastException here.
        this.tree = (PaymentHistoryTreeTable) tree;

        final DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
        // Depth from the root, which later drives both the gradient choice and the indentation
        // subtracted in calculateWidth.
        level = node.getLevel();

        if (node.getUserObject() != null) {
            // An empty string or a list TO both lead to a summary bar; the list TO case also
            // carries a beneficiary count.
            if (node.getUserObject() instanceof String
                    && ((String) node.getUserObject()).length() == 0
                    || node.getUserObject() instanceof PaymentTransactionHistoryListTO) {
                // If there is no payment history, display
                // this fact, or the appropriate summary information.
                if (node.getUserObject() instanceof PaymentTransactionHistoryListTO) {
                    // A root TO with null name and null code is what getSummaryPanel treats as a
                    // root node, so it shows the total instead of beneficiary details.
                    PaymentTransactionHistoryRootTO rootNode = new PaymentTransactionHistoryRootTO();
                    rootNode.setBeneficiaryName(null);
                    rootNode.setBeneficiaryCode(null);
                    // The count shown is the size of the list TO's list, e.g. three entries gives
                    // a total of 3.
                    rootNode.setNoOfBenefeciairies(((PaymentTransactionHistoryListTO) node.getUserObject()).getList().size());
                    return getSummaryPanel(rootNode, node.getLevel());
                } else {
                    // A null TO makes the summary show a total of zero.
                    return getSummaryPanel(null, node.getLevel());
                }
            } else if (node.getUserObject() instanceof PaymentTransactionHistoryRootTO) {
                // This node contains summary information.
                return getSummaryPanel((PaymentTransactionHistoryRootTO) node.getUserObject(),
                        node.getLevel());
            } else {
                // Any user object not matched above is treated as a list of payment entries and
                // rendered as a table.
                return getPaymentHistoryScroll((List<PaymentTransactionHistoryTO>) node.getUserObject(), level);
            }
        }
        // A node with no user object also renders as a zero-total summary.
        return getSummaryPanel(null, node.getLevel());
    }

    /**
     * Gets the row which renders the details of the payment transaction history.
     * 
     * @param listTo the payment transaction history entries.
     * @param nodeLevel the level within the <code>JTreeTable</code>
     * @return the component for rendering the payment transaction history.
     */
    public Component getPaymentHistoryScroll(List<PaymentTransactionHistoryTO> listTo, int nodeLevel) {
        
        // The table schema is loaded from the classpath at the location the tree table reports, so
        // the tree field must already be set.
        final InputStream inputStream = Thread.currentThread().getContextClassLoader().getResourceAsStream(tree.getSchemaLocation());      
        final SBTable3 table3 = new SBTable3(inputStream);
        // A new table is built for every render and stored in the shared static field.
        scrollTable = new SBScrollableTable3(table3);
        
        // Column reordering and resizing are turned off on the header of this per-row table.
        final JTableHeader tableHeader = scrollTable.getSBTable3().getTableHeader();
        tableHeader.setReorderingAllowed(false);
        tableHeader.setResizingAllowed(false);
        // Removing the row sorter keeps rows in the order the entries appear in the list.
        scrollTable.getSBTable3().setRowSorter(null);
        
        final List<Data> tableData = new ArrayList<Data>();
        
        // Negated here, whereas showSummaryPanelDetails uses the raw check result; both end up
        // hiding data only when the check returns false.
        final boolean hasFAP = !HideBeneficairyCheck.checkForViewBeneficiaryDetailsFAP();
       
        for (final PaymentTransactionHistoryTO paymentTransactionHistoryTO : listTo) {

            final DataImpl data = new DataImpl();
            
            // A hidden entry still adds an empty Data row, so the row count and table height
            // include it.
            if(showAmountAndCurrency(hasFAP, paymentTransactionHistoryTO)){
                data.addValue("PaymentId", paymentTransactionHistoryTO.getPaymentId().toString());
                data.addValue("TransactionId", paymentTransactionHistoryTO.getTransactionId().toString());
                if (paymentTransactionHistoryTO.getDate() != null) {
                    // For a non-null date, "Date" is added twice: first as the raw toString value,
                    // then below as a server-timezone medium date string.
                    data.addValue("Date", paymentTransactionHistoryTO.getDate().toString());
                }
                data.addValue("Currency", paymentTransactionHistoryTO.getCurrency().toString());
                data.addValue("Amount", paymentTransactionHistoryTO.getAmount().toString());
    
                if (paymentTransactionHistoryTO.getDate() != null) {
                    data.addValue("Date", DateConverter2.renderDateAsString(paymentTransactionHistoryTO.getDate(),
                                SBDateFormats.MEDIUM, SBDateFormats.NONE, SBTimeZones.SERVER));
                }
    
                String statusCode = paymentTransactionHistoryTO.getStatus();
    
                // Status code "N" is looked up as "Active"; other codes go to the status lookup
                // unchanged.
                if ("N".equals(statusCode)) {
                    statusCode = "Active";
                }             
    
                data.addValue("Status", Internationalizer.getInstance().retreiveTransactionStatus(
                        "cvatransactionstatus", statusCode));
            } 
            tableData.add(data);
        }
        scrollTable.getSBTable3().setData(tableData);
        scrollTable.validate();
        final SBTable3 table = scrollTable.getSBTable3();
        final JTableHeader header = table.getTableHeader();

        final int rowHeight = table.getRowHeight();
        final int rows = table.getRowCount();
        final int headerHeight = header.getPreferredSize().height;
        // Height fits all rows without scrolling, e.g. 3 rows of 16 px with a 20 px header gives
        // 48 + 20 + 8 = 76.
        final int height = (rows * rowHeight) + headerHeight + EXTRA_SPACE;
        final int width = calculateWidth(nodeLevel);
        scrollTable.setPreferredSize(new Dimension(width, height));
        // This local panel shadows the parentPanel field, which is left untouched here.
        final SBPanel parentPanel = new SBPanel(new GridLayout(1, 1));
        // An empty entry list yields only the bordered empty panel, without the table.
        if (tableData.size() > 0) {
            parentPanel.add(scrollTable);
        }
        parentPanel.setBorder(BorderFactory.createLineBorder(Color.white, 3));

        return parentPanel;
    }        
   
    /**
     * Returns false only when the entry has hiding enabled and hasFAP is true, i.e. the permission
     * check returned false.
     */
    private boolean showAmountAndCurrency(boolean hasFAP, PaymentTransactionHistoryTO paymentTransactionHistoryTO){
        if((paymentTransactionHistoryTO.isHideBeneficiaryEnabled()) && hasFAP){
            return false;
        } else{
            return true;
        }    
    }

    /**
     * Gets the row which overall contains the summary information.
     * 
     * @param nodeTo the node containing the summary information, or <code>null</code>.
     * @param nodeLevel the level within the <code>JTreeTable</code>
     * @return the component for rendering the summary information.
     */
    public Component getSummaryPanel(final PaymentTransactionHistoryRootTO nodeTo, final int nodeLevel) {  
        try{
            // Both the field panel and detailPanel are rebuilt on every call, so the returned
            // component is new each time.
            parentPanel = new SBPanel();
              
            boolean rootNode = false;
            detailPanel = new SummaryPanel(nodeLevel);
            detailPanel.setLayout(new BoxLayout(detailPanel, BoxLayout.X_AXIS));         
            
            SBLabel lblTotalBeneficiaries = null;
            SBLabel lblBeneficiaryName = null;
            SBLabel lblBeneficiaryId = null;
            SBLabel lblHideBeneficiaryWarning = null;
            
            
            
            // The labels created below decide what is added: a total for root or null nodes,
            // otherwise name and code, with an optional warning.
            if(nodeTo==null){
                lblTotalBeneficiaries = new SBLabel(Internationalizer.getInstance().retrieveValue("PAY_INITotalBeneficiaries") + ": " + 0);
                rootNode = true;
            }else{
                // Null name and null code together mark a root summary, as built in
                // getTreeCellRendererComponent for list TOs.
                if(nodeTo.getBeneficiaryName() == null && nodeTo.getBeneficiaryCode() == null){
                    rootNode = true;
                    lblTotalBeneficiaries = new SBLabel(Internationalizer.getInstance().retrieveValue("PAY_INITotalBeneficiaries") + ": " + nodeTo.getNoOfBenefeciairies());                    
                }else{
                    // If any entry in this beneficiary's history is hidden, the name and code
                    // labels are shown without values, plus a warning label.
                    if(showSummaryPanelDetails(nodeTo)){
                        lblBeneficiaryName = new SBLabel(Internationalizer.getInstance().retrieveValue("PAY_INIbeneficiaryNameExample") + ": ");
                        lblBeneficiaryId = new SBLabel(Internationalizer.getInstance().retrieveValue("PAY_INIBeneficiaryCode") + ": ");
                        lblHideBeneficiaryWarning = new SBLabel("Beneficiary details are not available due to access permission");
                    }else{
                        lblBeneficiaryName = new SBLabel(Internationalizer.getInstance().retrieveValue("PAY_INIbeneficiaryNameExample") + ": " + nodeTo.getBeneficiaryName());
                        lblBeneficiaryId = new SBLabel(Internationalizer.getInstance().retrieveValue("PAY_INIBeneficiaryCode") + ": " + nodeTo.getBeneficiaryCode());
                    }
                }               
            }
            
            // Struts of 5, 5, 15 and 25 px space out the total, name, code and warning labels from
            // left to right.
            if(rootNode && lblTotalBeneficiaries != null){
                detailPanel.add(Box.createHorizontalStrut(5));
                detailPanel.add(lblTotalBeneficiaries);
            }
            
            if(lblBeneficiaryName != null){
                detailPanel.add(Box.createHorizontalStrut(5));
                detailPanel.add(lblBeneficiaryName);
            }
            
            if(lblBeneficiaryId != null){
                detailPanel.add(Box.createHorizontalStrut(15));
                detailPanel.add(lblBeneficiaryId);
            }
            
            if(lblHideBeneficiaryWarning != null){
                detailPanel.add(Box.createHorizontalStrut(25));
                detailPanel.add(lblHideBeneficiaryWarning);
            }
            
            detailPanel.setOpaque(false);
            
            final int width = calculateWidth(nodeLevel);
            // Summary bars are always 20 px high; only the width follows the node depth.
            detailPanel.setPreferredSize(new Dimension(width, 20));        
            parentPanel.setLayout(new BorderLayout());
            parentPanel.add(detailPanel, BorderLayout.NORTH);
            parentPanel.setBorder(BorderFactory.createLineBorder(Color.white, 3));        
            return parentPanel;
        }catch (Exception e) {
            // Any exception while building is rethrown unchecked with only its message, so the
            // original stack trace is not kept.
            throw new TanzaniteRuntimeException(e.getMessage());
        }
    }

    
    private boolean showSummaryPanelDetails(PaymentTransactionHistoryRootTO nodeTo){
        // Unlike getPaymentHistoryScroll, the check result is used here without negation.
        boolean hasFAP = HideBeneficairyCheck.checkForViewBeneficiaryDetailsFAP();
        // Stops at the first hidden entry; an empty history list returns false and shows full
        // details.
        for (PaymentTransactionHistoryTO historyTO : nodeTo.getPaymentTransactionHistoryList()) {
            if((historyTO.isHideBeneficiaryEnabled()) && !hasFAP){
               return true; 
            }           
        }
        return false;
    }
    
    /**
     * Calculates the width of either the summary panel or the specific array of payments within
     * the <code>JTreeTable</code> node.
     * 
     * @param nodeLevel the specific level that the node is within the <code>JTreeTable</code>.
     * @return the width of the summary panel or the specific array of payments.
     */
    private int calculateWidth(final int nodeLevel) {
        // Without a tree, a parent or a UI, the fallback width is 977 - 28 = 949.
        int returnSize = 977;
        final int pad = 28;
        if ((tree != null) && (tree.getParent() != null) && (tree.getUI() != null)) {
            final BasicTreeUI userInterface = (BasicTreeUI) tree.getUI();
            // Indent per level is left plus right child indent, e.g. (7 + 13) * 2 = 40 at depth 2;
            // the cast assumes a BasicTreeUI.
            final int nodeIndent = (userInterface.getLeftChildIndent() + userInterface
                    .getRightChildIndent()) * nodeLevel;

            // With a parent width of 1000 and that indent, the result is 1000 - 40 - 28 = 932.
            returnSize = new Double(tree.getParentSize().getWidth()).intValue() - nodeIndent;
        }
        return returnSize - pad;
    }


    /**
     * Returns the stored currency, which starts as an empty string.
     */
    public String getConsolidationCurrency() {
        return consolidationCurrency;
    }

}
