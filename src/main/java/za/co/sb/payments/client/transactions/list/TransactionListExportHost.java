/*
 * Shows the customer's transactions for the chosen list, payments or own transfers, and exports
 * them to a file. The first fetch runs through fetchInitializationData; after that, every change
 * of the list combo fetches again and replaces the rows and the kept list. On export the user
 * picks a format from TransactionListExporter's delimiter types and a file, and the kept list is
 * written there. Success and failure are reported as screen messages.
 */
package za.co.sb.payments.client.transactions.list;

import java.awt.GridBagLayout;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import za.co.sb.core.client.components.button.SBNavButton;
import za.co.sb.core.client.components.combobox.SBJComboBox;
import za.co.sb.core.client.components.containers.FluentGridBagHelper;
import za.co.sb.core.client.components.containers.SBPanel;
import za.co.sb.core.client.components.dialog.SBI18NDisplayDialog;
import za.co.sb.core.client.components.filechooser.SBFileChooser;
import za.co.sb.core.client.components.label.SBI18NLabel;
import za.co.sb.core.client.components.navigation.FlowFactory;
import za.co.sb.core.client.components.navigation.SBMessage;
import za.co.sb.core.client.components.navigation.ScreenComponent;
import za.co.sb.core.client.components.table.SBScrollableTable3;
import za.co.sb.core.client.components.table.SBTable3;
import za.co.sb.core.common.to.StringTO;
import za.co.sb.core.datamodel.Data;
import za.co.sb.core.to.TransferObjectUtil;
import za.co.sb.payments.common.to.instruction.PaymentTransactionExportListTO;
import za.co.sb.payments.common.to.instruction.TransactionExportTO;

/**
 * Hosts the transaction list exporter in place of the transaction list screen: the signed-in
 * customer's payments or own transfers, as the server gives them, shown and exported in the
 * format chosen (one option a delimiter type of the exporter).
 */
public class TransactionListExportHost extends SBPanel implements ScreenComponent {

    private static final long serialVersionUID = 1L;

    public static final String EXPORT = "exportTransactionList";

    /** The kinds of list, as the exporter names their layouts. */
    private static final String[] LISTS = {"Payments", "Own_Transfers"};

    private final SBJComboBox cboList = new SBJComboBox();
    private final SBScrollableTable3 tblTransactions = new SBScrollableTable3(new SBTable3(
            TransactionListExportHost.class.getClassLoader().getResourceAsStream("pay_transactionExportList.xml")));
    private PaymentTransactionExportListTO transactions;

    @Override
    public void initializeAndLayoutComponents() {
        setLayout(new GridBagLayout());
        FluentGridBagHelper helper = new FluentGridBagHelper(this);
        helper.insets(5, 10, 5, 10).anchorNW().add(new SBI18NLabel("PAY_INItransactionList")).add(cboList)
                .add(new SBNavButton(EXPORT, "PAY_INIexport"));
        helper.newRow().gridWidth(3).weightX(1).weightY(1).fillBoth().add(tblTransactions);
        // The items are added before any listener exists, so filling the combo triggers no fetch;
        // the first item, Payments, ends up selected.
        for (String list : LISTS) {
            cboList.addItem(list);
        }
    }

    @Override
    public Object fetchInitializationData() {
        // This first fetch uses the combo's current item, which is the first entry in LISTS.
        return fetch();
    }

    @Override
    public void setInitializationDataOnScreen(Object dataFromFetch) {
        show((PaymentTransactionExportListTO) dataFromFetch);
        // The listener is added only after the first rows are shown, so the initial display is not
        // fetched twice.
        cboList.addActionListener(e -> show(fetch()));
    }

    /** The customer's transactions of the list picked. */
    private PaymentTransactionExportListTO fetch() {
        return (PaymentTransactionExportListTO) FlowFactory.getInstance().getFlowController()
                .getTO("fetchTransactionExportList", new StringTO((String) cboList.getSelectedItem()));
    }

    private void show(PaymentTransactionExportListTO list) {
        // The fetched list is kept so that the export writes exactly what the table shows.
        transactions = list;
        List<Data> rows = new ArrayList<>();
        for (TransactionExportTO transaction : list.getTransactionExportList()) {
            // Each transfer object becomes one table row through TransferObjectUtil.
            rows.add(TransferObjectUtil.returnAsData(transaction));
        }
        tblTransactions.getSBTable3().setData(rows);
    }

    /** Writes the transactions shown to the file chosen, in the format chosen. */
    @Override
    public void notifyAction(String action) {
        if (!EXPORT.equals(action)) {
            return;
        }
        resetMessage();
        // The options are built in values() order, so the index of the chosen option is also the
        // index of its type.
        TransactionListExporter.DelimiterTypeTransaction[] types = TransactionListExporter.DelimiterTypeTransaction.values();
        String[] options = new String[types.length];
        for (int i = 0; i < types.length; i++) {
            // Each option is a translation key made from the type's name, such as
            // PAY_INIexportFormat followed by that name.
            options[i] = "PAY_INIexportFormat" + types[i].name();
        }
        int choice = SBI18NDisplayDialog.showI18NOptionsDialog("PAY_INIchooseExportFormat", "PAY_INIexport",
                JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE, options);
        // A negative choice, as when the dialog is closed, ends the export without asking for a
        // file.
        if (choice < 0) {
            return;
        }
        SBFileChooser chooser = new SBFileChooser();
        if (chooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        File file = chooser.getSelectedFile();
        // An extension is added only when the name has no dot: "report" gets the chosen type's
        // extension, while "report.txt" is kept as it is.
        if (!file.getName().contains(".")) {
            file = new File(file.getPath() + "." + types[choice].extension);
        }
        // The list name goes both to the exporter's constructor and to writeToExportFile.
        String list = (String) cboList.getSelectedItem();
        try {
            new TransactionListExporter(types[choice], list).writeToExportFile(file, transactions, list);
            setMessage(new SBMessage(SBMessage.INFORMATION, "PAY_INIexportCompleted", file.getPath()));
        } catch (RuntimeException e) {
            setMessage(new SBMessage(SBMessage.ERROR, "PAY_ERRexportFailed", e.getMessage()));
        }
    }
}
