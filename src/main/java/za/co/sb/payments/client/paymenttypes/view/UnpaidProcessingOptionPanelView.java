/*
 * Shows a list of unpaid options in a read-only table. The constructor places the scrollable
 * table, which is built from a descriptor resource, in a grid bag layout. setupTable then replaces
 * the rows and sets every cell to disabled and non-editable.
 */
package za.co.sb.payments.client.paymenttypes.view;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import za.co.sb.core.client.components.containers.SBPanel;
import za.co.sb.core.client.components.table.EditableCellController;
import za.co.sb.core.client.components.table.SBAbstractTable3;
import za.co.sb.core.client.components.table.SBScrollableTable3;
import za.co.sb.core.client.components.table.SBTable3;
import za.co.sb.core.client.coreexceptions.TanzaniteRuntimeException;
import za.co.sb.core.datamodel.Data;
import za.co.sb.core.to.TransferObjectUtil;
import za.co.sb.payments.customerpaymenttypeservice.to.UnpaidOptionTO;

/**
 * 
 * Partial view for the Unpaid Processing option.
 * 
 */
@SuppressWarnings("serial")
public class UnpaidProcessingOptionPanelView extends SBPanel {

    private SBScrollableTable3 tablePanel;
    private static final long serialVersionUID = 4055836507674472090L;
    private static final String ERR_LOADING_FAILURE = "ERRloadingFailure";

    public UnpaidProcessingOptionPanelView () {
       // Layout runs in the constructor and calls getTable, so tablePanel already exists when
       // setupTable uses the field directly.
       initialiseAndLayoutComponents();
    }

    private void initialiseAndLayoutComponents() {
        setLayout(new GridBagLayout());
        GridBagConstraints gridBagConstraintsAccListTbl = new GridBagConstraints();
        gridBagConstraintsAccListTbl.fill = GridBagConstraints.BOTH;
        gridBagConstraintsAccListTbl.gridx = 0;
        gridBagConstraintsAccListTbl.gridy = 2;
        gridBagConstraintsAccListTbl.ipadx = 0;
        gridBagConstraintsAccListTbl.ipady = 0;
        // The table starts at row 2, spans five columns, and with weights of 1 and a fill of BOTH
        // it takes all the spare space, inside a 5-pixel margin.
        gridBagConstraintsAccListTbl.gridwidth = 5;
        gridBagConstraintsAccListTbl.weightx = 1;
        gridBagConstraintsAccListTbl.weighty = 1;
        gridBagConstraintsAccListTbl.insets = new Insets(5, 5, 5, 5);
        add(getTable(), gridBagConstraintsAccListTbl);
        setVisible(true);
        repaint();
    }

    public SBScrollableTable3 getTable() {

        try {
            if (tablePanel == null) {
                // Loads the column layout from the
                // pay_UnpaidProcessingOptionReferenceTableView.xml resource through the context
                // class loader.
                InputStream inputStream = Thread.currentThread().getContextClassLoader().getResourceAsStream("pay_UnpaidProcessingOptionReferenceTableView.xml");
                SBTable3 sbTable = new SBTable3(inputStream);
                tablePanel = new SBScrollableTable3(sbTable);
                tablePanel.setAutoscrolls(true);
            }
        } catch (Exception e) {
            // Any failure while building the table, including a missing resource, is rethrown as a
            // TanzaniteRuntimeException.
            throw new TanzaniteRuntimeException(ERR_LOADING_FAILURE, e);
        }
        return tablePanel;
    }

    /**
     * Fills the table with the given unpaid options and makes all its cells
     * read-only.
     */
    public void setupTable(List<UnpaidOptionTO> unpaidOptions) {
        // Existing rows are removed first, so a null list leaves the table empty and does not keep
        // the old rows.
        tablePanel.getSBAbstractTable3().removeAllRows();
        List<Data> unpadiList = new ArrayList<>();
        // With a null list, setData is skipped, but the read-only controller below is still
        // installed.
        if (unpaidOptions != null) {
            for (UnpaidOptionTO unPaidOption : unpaidOptions) {
                unpadiList.add(TransferObjectUtil.returnAsData(unPaidOption));
            }
            tablePanel.getSBAbstractTable3().setData(unpadiList);
        }
        // A new controller is installed on each call. Both methods return false for every cell, so
        // no cell can be enabled or edited.
        tablePanel.getSBAbstractTable3().setEditableCellController(new EditableCellController() {
            @Override
            public boolean shouldCellBeEnabled(int row, String colDataKey, Object value, Data dataForRow, SBAbstractTable3 source) {
                return false;
            }

            @Override
            public boolean shouldCellBeEditable(int row, String colDataKey, Object value, Data dataForRow, SBAbstractTable3 source) {
                return false;
            }
        });
    }
}
