/*
 * Lays out a bank search form over a result table with Select and Cancel buttons, and leaves the
 * code field, its labels, the table and the query itself to subclasses. The navigation framework
 * drives it through ScreenComponent: validateScreen checks an action first, and notifyAction then
 * carries it out. Search builds a BICCodeQueryTO from the fields, runs the subclass query and
 * loads each returned code as a table row. Select copies the chosen row's columns into the shared
 * SelectBankNavigationDataModel, which also seeds the fields when the screen opens.
 */
package za.co.sb.payments.client.beneficiaries.view;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ListSelectionModel;

import za.co.sb.core.client.components.border.SBI18NTitledBorder;
import za.co.sb.core.client.components.button.SBNavButton;
import za.co.sb.core.client.components.combobox.SBJComboBox;
import za.co.sb.core.client.components.containers.FluentGridBagHelper;
import za.co.sb.core.client.components.containers.SBPanel;
import za.co.sb.core.client.components.label.SBI18NLabel;
import za.co.sb.core.client.components.navigation.SBMessage;
import za.co.sb.core.client.components.navigation.ScreenComponent;
import za.co.sb.core.client.components.table.SBScrollableTable3;
import za.co.sb.core.client.components.textfield.SBTextField;
import za.co.sb.core.client.utils.country.CountryDetails;
import za.co.sb.core.datamodel.Data;
import za.co.sb.core.reference.to.BICCodeListTO;
import za.co.sb.core.reference.to.BICCodeQueryTO;
import za.co.sb.core.reference.to.CountryTO;
import za.co.sb.core.to.TransferObjectUtil;
import za.co.sb.payments.client.beneficiaries.view.navmodel.SelectBankNavigationDataModel;

/**
 * Search screen shared by the bank and the branch searches: the search fields, the list of what
 * was found and the pick, which is handed back in the navigation data model.
 */
public abstract class AbstractSelectBank extends SBPanel implements ScreenComponent {

    /**
     * Action keys shared by the navigation buttons and by validateScreen and notifyAction, which
     * compare against them to decide what to do.
     */
    public static final String SEARCH_ACTION = "Search";
    public static final String SELECT_ACTION = "Select";
    public static final String CANCEL_ACTION = "Cancel";

    protected SBScrollableTable3 bankListTbl;
    protected ListSelectionModel listModel;
    protected SBI18NLabel listOfLbl;
    protected SBI18NTitledBorder searchPanelBorder;
    protected SBI18NLabel bicSwiftOrSortCodeLbl;
    protected SBTextField bicSwiftOrSortCodeTxt;
    protected SBI18NLabel bankNameLbl;
    protected SBI18NLabel fieldsMustBePopulatedLbl;
    protected SelectBankNavigationDataModel selectBankNavigationDataModel;
    /**
     * Set by notifyAction on each Search just before executeQuery runs, so a subclass query that
     * reads it sees the current field values.
     */
    protected BICCodeQueryTO queryTO;

    private SBTextField bankNameTxt;
    private SBTextField branchNameTxt;
    private SBTextField cityTxt;
    private SBJComboBox countryCmbox;
    private SBPanel searchPanel;

    public abstract SBScrollableTable3 getBankListTbl();

    protected abstract SBI18NLabel getListOfLbl();

    protected abstract SBI18NTitledBorder getSearchPanelBorder();

    protected abstract SBI18NLabel getBicSwiftOrSortCodeLbl();

    protected abstract SBTextField getBicSwiftOrSortCodeTxt();

    public abstract SBI18NLabel getBankNameLbl();

    protected abstract SBI18NLabel getFieldsMustBePopulatedLbl();

    /** Marks the fields and sets the screen's message when the search fields are not filled in. */
    protected abstract void checkFieldCompleted();

    /**
     * Fills the code field from the model when the screen opens; which of the model's codes it
     * uses is left to the subclass.
     */
    protected abstract void setBicOrSort(SelectBankNavigationDataModel selectBankNavigationDataModel);

    /**
     * Runs the search. It may return null, which notifyAction treats the same as no results.
     */
    protected abstract BICCodeListTO executeQuery();

    /**
     * Created on first call and then kept, so the layout, the query and the checks all work on the
     * same field. The 150 by 22 pixel size is set as both preferred and minimum, which keeps the
     * field from collapsing when the form is narrow; the branch and city fields below follow the
     * same pattern.
     */
    public SBTextField getBankNameTxt() {
        if (bankNameTxt == null) {
            bankNameTxt = new SBTextField("bankNameTxtfield");
            bankNameTxt.setPreferredSize(new Dimension(150, 22));
            bankNameTxt.setMinimumSize(new Dimension(150, 22));
        }
        return bankNameTxt;
    }

    public SBTextField getBranchNameTxt() {
        if (branchNameTxt == null) {
            branchNameTxt = new SBTextField("branchNameTxtfield");
            branchNameTxt.setPreferredSize(new Dimension(150, 22));
            branchNameTxt.setMinimumSize(new Dimension(150, 22));
        }
        return branchNameTxt;
    }

    public SBTextField getCityTxt() {
        if (cityTxt == null) {
            cityTxt = new SBTextField("cityTxtfield");
            cityTxt.setPreferredSize(new Dimension(150, 22));
            cityTxt.setMinimumSize(new Dimension(150, 22));
        }
        return cityTxt;
    }

    /**
     * Filled once from the shared country list. The -1 selection leaves no country chosen, so
     * setupQueryTO sends no country code until the user picks one.
     */
    public SBJComboBox getCountryCmbox() {
        if (countryCmbox == null) {
            countryCmbox = new SBJComboBox();
            for (CountryTO country : CountryDetails.getInstance().getCountryList()) {
                countryCmbox.addItem(country);
            }
            countryCmbox.setSelectedIndex(-1);
        }
        return countryCmbox;
    }

    /** The bank name or the code field must hold more than two characters. */
    public boolean fieldCompleted() {
        // Both texts are trimmed first, so "  ab " counts as 2 and fails while "abc" passes. One
        // field passing is enough even when the other is blank.
        return getBankNameTxt().getText().trim().length() > 2 || getBicSwiftOrSortCodeTxt().getText().trim().length() > 2;
    }

    /**
     * Every text is trimmed and sent even when empty. The country code is set only when a country
     * is selected, and it is read from the CountryTO the combo holds.
     */
    public BICCodeQueryTO setupQueryTO() {
        final BICCodeQueryTO bicQueryTO = new BICCodeQueryTO();
        bicQueryTO.setBankName(getBankNameTxt().getText().trim());
        bicQueryTO.setSortCode(getBicSwiftOrSortCodeTxt().getText().trim());
        bicQueryTO.setBranchName(getBranchNameTxt().getText().trim());
        bicQueryTO.setCity(getCityTxt().getText().trim());
        if (getCountryCmbox().getSelectedIndex() != -1) {
            bicQueryTO.setCountryCode(((CountryTO) getCountryCmbox().getSelectedItem()).getCountryCode());
        }
        return bicQueryTO;
    }

    /**
     * Four columns of label and field pairs over three rows. Search sits right-aligned under the
     * code field, and the must-be-populated label spans all four columns on the last row. The
     * panel is built once and kept.
     */
    private SBPanel getSearchPanel() {
        if (searchPanel == null) {
            searchPanel = new SBPanel();
            searchPanel.setBorder(getSearchPanelBorder());
            FluentGridBagHelper helper = new FluentGridBagHelper(searchPanel);
            helper.x(0).y(0).insets(3, 5, 3, 5).anchorNW().add(getBankNameLbl());
            helper.x(1).y(0).add(getBankNameTxt());
            helper.x(2).y(0).add(getBicSwiftOrSortCodeLbl());
            helper.x(3).y(0).add(getBicSwiftOrSortCodeTxt());
            helper.x(0).y(1).add(new SBI18NLabel("INIbranchName"));
            helper.x(1).y(1).add(getBranchNameTxt());
            helper.x(2).y(1).add(new SBI18NLabel("INIcity"));
            helper.x(3).y(1).add(getCityTxt());
            helper.x(0).y(2).add(new SBI18NLabel("INIcountry"));
            helper.x(1).y(2).add(getCountryCmbox());
            helper.x(3).y(2).anchorNE().add(new SBNavButton(SEARCH_ACTION, "INIsearch"));
            helper.x(0).y(3).gridWidth(4).anchorNW().add(getFieldsMustBePopulatedLbl());
        }
        return searchPanel;
    }

    @Override
    public void initializeAndLayoutComponents() {
        FluentGridBagHelper helper = new FluentGridBagHelper(this);
        // The search panel stretches across. Fill and weight are reset on the next rows, so only
        // the table, with weightY 1, takes the extra height, and the buttons stay at their natural
        // size, bottom right.
        helper.x(0).y(0).insets(5, 5, 5, 5).fillHoriz().weightX(1.0f).anchorNW().add(getSearchPanel());
        helper.x(0).y(1).fillNone().weightX(0.0f).add(getListOfLbl());
        helper.x(0).y(2).fillBoth().weightY(1.0f).add(getBankListTbl());
        SBPanel buttons = new SBPanel();
        buttons.add(new SBNavButton(SELECT_ACTION, "INIselect"));
        buttons.add(new SBNavButton(CANCEL_ACTION, "INIcancel"));
        helper.x(0).y(3).fillNone().weightY(0.0f).anchorNE().add(buttons);
    }

    /** Starts the search fields from the values the screen was opened with. */
    @Override
    public void setInitializationDataOnScreen(Object dataFromFetch) {
        // dataFromFetch is not used, and without a model the fields keep what they hold. The code
        // field is left to setBicOrSort.
        if (selectBankNavigationDataModel != null) {
            getBankNameTxt().setText(selectBankNavigationDataModel.getBankName());
            setBicOrSort(selectBankNavigationDataModel);
        }
    }

    @Override
    public boolean validateScreen(String action) {
        // Earlier messages and error marks are cleared first, so a passing check leaves nothing
        // behind from a previous attempt.
        resetMessage();
        getBankNameTxt().setInError(null);
        getBicSwiftOrSortCodeTxt().setInError(null);
        if (SEARCH_ACTION.equals(action)) {
            // checkFieldCompleted only marks the fields; whether Search goes on is decided by
            // fieldCompleted.
            checkFieldCompleted();
            return fieldCompleted();
        }
        // Stops Select when no row is chosen, so notifyAction never asks the table for row -1.
        // Cancel and any other action always pass.
        if (SELECT_ACTION.equals(action) && getBankListTbl().getSBTable3().getSelectedRow() < 0) {
            setMessage(new SBMessage(SBMessage.ERROR, "ERRnoRowSelected"));
            return false;
        }
        return true;
    }

    @Override
    public void notifyAction(String action) {
        if (SEARCH_ACTION.equals(action)) {
            queryTO = setupQueryTO();
            BICCodeListTO result = executeQuery();
            List<Data> rows = new ArrayList<>();
            // A null result gives an empty list, which clears the table and shows the no-results
            // message just as an empty search does.
            if (result != null) {
                for (Object code : result.getBiCodes()) {
                    rows.add(TransferObjectUtil.returnAsData(code));
                }
            }
            getBankListTbl().getSBTable3().setData(rows);
            if (rows.isEmpty()) {
                setMessage(new SBMessage(SBMessage.INFORMATION, "INInoResultsFound"));
            }
        } else if (SELECT_ACTION.equals(action)) {
            // Relies on validateScreen having checked that a row is selected. The model is created
            // if the screen was opened without one. Every search column of the row is then copied
            // into it, overwriting the values the screen was opened with.
            Data row = getBankListTbl().getSBTable3().getDataForRow(getBankListTbl().getSBTable3().getSelectedRow());
            if (selectBankNavigationDataModel == null) {
                selectBankNavigationDataModel = new SelectBankNavigationDataModel();
            }
            selectBankNavigationDataModel.setBankName(row.getValue("BankName"));
            selectBankNavigationDataModel.setBicSwift(row.getValue("BicCode"));
            selectBankNavigationDataModel.setSortCode(row.getValue("SortCode"));
            selectBankNavigationDataModel.setBranchName(row.getValue("BranchName"));
            selectBankNavigationDataModel.setCity(row.getValue("City"));
            selectBankNavigationDataModel.setCountryCode(row.getValue("CountryCode"));
        }
    }
}
