/*
 * A bank-search screen that builds its widgets lazily, requires a bank name or BIC/SWIFT code,
 * turns the form into a BICCodeQueryTO and fetches matching banks through the flow controller
 * under "fetchBanks". Each getter creates its component on the first call and stores it in a field
 * inherited from AbstractSelectBank, so later calls return that same instance. The single
 * selectBankNavigationDataModel field supplies the account number for the query and the BIC shown
 * in the code field. The three setter/getter pairs all write and read that one field, and
 * setupQueryTO dereferences it, so a model must be set before the query is built.
 */
package za.co.sb.payments.client.beneficiaries.view;

import java.awt.Dimension;

import javax.swing.BorderFactory;

import za.co.sb.core.client.components.border.SBI18NTitledBorder;
import za.co.sb.core.client.components.label.SBI18NLabel;
import za.co.sb.core.client.components.navigation.FlowFactory;
import za.co.sb.core.client.components.navigation.SBMessage;
import za.co.sb.core.client.components.navigation.ScreenComponent;
import za.co.sb.core.client.components.table.SBScrollableTable3;
import za.co.sb.core.client.components.table.SBTable3;
import za.co.sb.core.client.components.textfield.SBTextField;
import za.co.sb.core.client.coreexceptions.TanzaniteRuntimeException;
import za.co.sb.core.reference.to.BICCodeListTO;
import za.co.sb.core.reference.to.BICCodeQueryTO;
import za.co.sb.core.reference.to.CountryTO;
import za.co.sb.payments.client.beneficiaries.view.navmodel.SelectBankNavigationDataModel;

public class SelectBankNameView extends AbstractSelectBank implements ScreenComponent{
    private static final String ERR_LOADING_FAILURE = "ERRloadingFailure";

    @Override
    public SBScrollableTable3 getBankListTbl(){
        try{
            if (bankListTbl==null){
                // The table layout is read from a classpath XML resource through the thread's
                // context class loader, and any exception while building it is rethrown as a
                // TanzaniteRuntimeException carrying the ERRloadingFailure key.
                bankListTbl = new SBScrollableTable3(new SBTable3(Thread.currentThread().getContextClassLoader().getResourceAsStream("pay_bankListTable.xml")));
                bankListTbl.setMaximumSize(new Dimension(560, 80));
                bankListTbl.setMinimumSize(new Dimension(560, 80));
                bankListTbl.setPreferredSize(new Dimension(560, 80));
                // The selection model is captured only when the table is created, so listModel
                // always refers to this table's selection.
                listModel = bankListTbl.getSBTable3().getSelectionModel();

            }
            // These hides run on every call, not only at creation, so the columns stay in the
            // table's data but are re-hidden each time the getter is used.
            bankListTbl.getSBTable3().hideColumn("SortCode");
            bankListTbl.getSBTable3().hideColumn("AddressLine1");
            bankListTbl.getSBTable3().hideColumn("AddressLine2");
            bankListTbl.getSBTable3().hideColumn("PostZipCode");
            bankListTbl.getSBTable3().hideColumn("StateProvince");
            bankListTbl.getSBTable3().hideColumn("CountryCode");
            bankListTbl.getSBTable3().hideColumn("PreferredBranchName");
            bankListTbl.getSBTable3().hideColumn("PreferredSortCode");
        }
        catch (Exception e){
            throw new TanzaniteRuntimeException(ERR_LOADING_FAILURE,e);
        }
        return bankListTbl;
    }

    @Override
    protected SBI18NLabel getListOfLbl() {
        if (listOfLbl==null){
            listOfLbl = new SBI18NLabel("INIlistofBanks");
        }
        return listOfLbl;
    }

    @Override
    protected SBI18NTitledBorder getSearchPanelBorder() {
        if (searchPanelBorder==null){
            searchPanelBorder = new SBI18NTitledBorder(BorderFactory.createEtchedBorder(), "INIsearchBank");
        }
        return searchPanelBorder;
    }


    @Override
    protected SBI18NLabel getBicSwiftOrSortCodeLbl() {
        if (bicSwiftOrSortCodeLbl==null){
            bicSwiftOrSortCodeLbl = new SBI18NLabel("INIbicSwift", true, 1);
        }
        return bicSwiftOrSortCodeLbl;
    }

    @Override
    protected SBTextField getBicSwiftOrSortCodeTxt() {
        if (bicSwiftOrSortCodeTxt==null){
            bicSwiftOrSortCodeTxt = new SBTextField("bicSwiftTxtfield");
            bicSwiftOrSortCodeTxt.setPreferredSize(new Dimension(150, 22));
            bicSwiftOrSortCodeTxt.setSize(new Dimension(150, 22));
            bicSwiftOrSortCodeTxt.setMinimumSize(new Dimension(150, 22));
            bicSwiftOrSortCodeTxt.setMaximumSize(new Dimension(150, 22));
        }
        return bicSwiftOrSortCodeTxt;
    }

    @Override
    public SBI18NLabel getBankNameLbl() {
        if (bankNameLbl==null){
            bankNameLbl = new SBI18NLabel("INIbankName", true, 1);
        }
        return bankNameLbl;
    }

    @Override
    protected SBI18NLabel getFieldsMustBePopulatedLbl() {
        if (fieldsMustBePopulatedLbl==null){
            fieldsMustBePopulatedLbl = new SBI18NLabel("INIFieldsMustBePopulated", true, 1);
        }
        return fieldsMustBePopulatedLbl;
    }

    @Override
    public boolean fieldCompleted(){
        // Either field counts once it has more than two characters after trimming. For example, a
        // bank name of " AB " trims to length 2 and fails, while a code of "ABC" has length 3 and
        // passes on its own.
        if (getBankNameTxt().getText().trim().length()>2 || (getBicSwiftOrSortCodeTxt().getText().trim().length()>2)){
            return true;
        }
        else
            return false;
    }


    @Override
    protected void checkFieldCompleted() {
        // Both inputs are flagged because either one would satisfy the rule, and a message with
        // code 0 is set on the screen.
        if (!fieldCompleted()){
            getBankNameTxt().setInError("ERRBankNameBICNotProvided");
            getBicSwiftOrSortCodeTxt().setInError("ERRBankNameBICNotProvided");
            this.setMessage(new SBMessage(0, "ERRBankNameBICNotProvided"));
        }
    }

    @Override
    protected void setBicOrSort(SelectBankNavigationDataModel selectBankNavigationDataModel) {
        // In this bank view the code field shows the model's BIC/SWIFT value, not a sort code.
        getBicSwiftOrSortCodeTxt().setText(selectBankNavigationDataModel.getBicSwift());
    }

    /**
     * All three "selected" getters return the same model field, so bank, intermediary and
     * correspondent selections are not kept apart here.
     */
    public SelectBankNavigationDataModel getSelectedBank(){
        return selectBankNavigationDataModel;
    }
    public SelectBankNavigationDataModel getSelectedIntBank(){
        return selectBankNavigationDataModel;
    }
    public SelectBankNavigationDataModel getSelectedCorBank(){
        return selectBankNavigationDataModel;
    }

    public void setSelectBankDataModel(SelectBankNavigationDataModel selectBankNavigationDataModel){
        this.selectBankNavigationDataModel =selectBankNavigationDataModel;
    }

    public void setSelectIntBankDataModel(SelectBankNavigationDataModel selectBankNavigationDataModel){
        this.selectBankNavigationDataModel  =selectBankNavigationDataModel;
    }

    public void setSelectCorBankDataModel(SelectBankNavigationDataModel selectBankNavigationDataModel){
        this.selectBankNavigationDataModel  =selectBankNavigationDataModel;
    }

    @Override
    protected BICCodeListTO executeQuery() {
        // The current queryTO is sent under the "fetchBanks" key, and the result is cast, so a
        // result of any other type fails with a ClassCastException.
        return (BICCodeListTO) FlowFactory.getInstance().getFlowController().getTO("fetchBanks", this.queryTO);
    }

    @Override
    public BICCodeQueryTO setupQueryTO() {
        final BICCodeQueryTO bicQueryTO  = new BICCodeQueryTO();
        bicQueryTO.setBankName(getBankNameTxt().getText().trim());
        bicQueryTO.setBicSwift(getBicSwiftOrSortCodeTxt().getText().trim());
        bicQueryTO.setBranchName(getBranchNameTxt().getText().trim());
        bicQueryTO.setCity(getCityTxt().getText().trim());
        // Preferred branch codes are requested; the PreferredBranchName and PreferredSortCode
        // columns hidden in the table belong to that data.
        bicQueryTO.setProvidePreferredBranchCodes(true);
        // A null navigation model causes a NullPointerException here.
        bicQueryTO.setAccountNumber(selectBankNavigationDataModel.getAccountNumber());
        // An index of -1 means nothing is selected, and the country code is then left unset. The
        // cast assumes every combo item is a CountryTO.
        if (getCountryCmbox().getSelectedIndex()!=-1){
            bicQueryTO.setCountryCode(((CountryTO)getCountryCmbox().getSelectedItem()).getCountryCode());
        }
        return bicQueryTO;
    }
}
