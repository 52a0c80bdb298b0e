/*
 * A branch-search screen built on the same lazy-widget pattern as the bank view, but its code
 * field holds a sort code and its table comes from pay_branchListTable.xml. Queries go to the flow
 * controller under "BankBranchCodeList", and each returned BIC code is extended in place with its
 * branch code before the list is handed back. The query object and the completion test come from
 * the base class, since neither is overridden here. When the form is incomplete, only the bank
 * name field is flagged.
 */
package za.co.sb.payments.client.beneficiaries.view;

import java.awt.Dimension;

import javax.swing.BorderFactory;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;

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
import za.co.sb.core.reference.to.BICCodeTO;
import za.co.sb.payments.client.beneficiaries.view.navmodel.SelectBankNavigationDataModel;

public class SelectBranchNameView extends AbstractSelectBank implements ScreenComponent{
    private static final String ERR_LOADING_FAILURE9 = "ERRloadingFailure";

    @Override
    public SBScrollableTable3 getBankListTbl(){
        try{
            if (bankListTbl==null){
                // Unlike the bank view, no columns are hidden, so every column defined in the
                // branch table XML is displayed.
                bankListTbl = new SBScrollableTable3(new SBTable3(Thread.currentThread().getContextClassLoader().getResourceAsStream("pay_branchListTable.xml")));
                bankListTbl.setMaximumSize(new Dimension(560, 80));
                bankListTbl.setMinimumSize(new Dimension(560, 80));
                bankListTbl.setPreferredSize(new Dimension(560, 80));
                listModel = bankListTbl.getSBTable3().getSelectionModel();
            }
        }
        catch (Exception e){
            // Any failure while building the table is wrapped in a TanzaniteRuntimeException with
            // the ERRloadingFailure key.
            throw new TanzaniteRuntimeException(ERR_LOADING_FAILURE9,e);
        }
        return bankListTbl;
    }

    @Override
    protected SBTextField getBicSwiftOrSortCodeTxt() {
        if (bicSwiftOrSortCodeTxt==null){
            bicSwiftOrSortCodeTxt = new SBTextField("sortCodeTxtfield");
            bicSwiftOrSortCodeTxt.setPreferredSize(new Dimension(150, 22));
            bicSwiftOrSortCodeTxt.setSize(new Dimension(150, 22));
            bicSwiftOrSortCodeTxt.setMinimumSize(new Dimension(150, 22));
            bicSwiftOrSortCodeTxt.setMaximumSize(new Dimension(150, 22));
        }
        return bicSwiftOrSortCodeTxt;
    }

    @Override
    protected SBI18NLabel getListOfLbl() {
        if (listOfLbl==null){
            listOfLbl = new SBI18NLabel("INIlistofBranches");
        }
        return listOfLbl;
    }

    @Override
    protected SBI18NTitledBorder getSearchPanelBorder() {
        if (searchPanelBorder==null){
            searchPanelBorder = new SBI18NTitledBorder(BorderFactory.createEtchedBorder(), "INIsearchBankOrBranch");
        }
        return searchPanelBorder;
    }
    @Override
    protected SBI18NLabel getBicSwiftOrSortCodeLbl() {
        if (bicSwiftOrSortCodeLbl==null){
            bicSwiftOrSortCodeLbl = new SBI18NLabel("INIsortCode");
        }
        return bicSwiftOrSortCodeLbl;
    }

    @Override
    public SBI18NLabel getBankNameLbl() {
        if (bankNameLbl==null){
            // The flag value is 0 here, whereas the bank view passes 1 for the same label.
            bankNameLbl = new SBI18NLabel("INIbankName", true, 0);
        }
        return bankNameLbl;
    }

    @Override
    protected SBI18NLabel getFieldsMustBePopulatedLbl() {
        if (fieldsMustBePopulatedLbl==null){
            // The "INIblank" key takes the place of the bank view's "fields must be populated"
            // text.
            fieldsMustBePopulatedLbl = new SBI18NLabel("INIblank");
        }
        return fieldsMustBePopulatedLbl;
    }

    @Override
    protected void checkFieldCompleted() {
        // Only the bank name field is marked in error, unlike the bank view, which marks both
        // inputs.
        if (!fieldCompleted()){
            getBankNameTxt().setInError("ERRBankNameNotProvided");
            this.setMessage(new SBMessage(0, "ERRBankNameNotProvided"));
        }
    }

    /**
     * Returns the same model field that the setter below assigns.
     */
    public SelectBankNavigationDataModel getSelectedBranch(){
        return selectBankNavigationDataModel;
    }

    public void setSelectBranchDataModel(SelectBankNavigationDataModel selectBankNavigationDataModel){
        this.selectBankNavigationDataModel =selectBankNavigationDataModel;
    }

    @Override
    protected BICCodeListTO executeQuery() {
        BICCodeListTO codeList = (BICCodeListTO) FlowFactory.getInstance().getFlowController().getTO("BankBranchCodeList", queryTO);
        // The returned TOs are changed in place, so callers see the extended BIC codes.
        enrichBICCodes(codeList);
        return codeList;
    }

    /*
     * Appends the branch code to the BIC code when a real branch code
     * (not blank and not "XXX") is present.
     */
    private void enrichBICCodes(BICCodeListTO codeList) {
        // A null list or an empty code collection is returned unchanged.
        if(codeList == null || CollectionUtils.isEmpty(codeList.getBiCodes())) {
            return;
        }
        for(Object obj : codeList.getBiCodes()) {
            BICCodeTO code = (BICCodeTO)obj;
            // Placeholder branch "XXX" and blank branch codes are skipped. For example, code
            // "AAAABBCC" with branch "001" becomes "AAAABBCC001", while with branch "XXX" it stays
            // "AAAABBCC".
            if(!"XXX".equals(code.getBicBranchCode()) && StringUtils.isNotBlank(code.getBicBranchCode())) {
                code.setBicCode(code.getBicCode() + code.getBicBranchCode());
            }
        }
    }

    @Override
    protected void setBicOrSort(SelectBankNavigationDataModel selectBankNavigationDataModel) {
        // In this branch view the code field shows the model's sort code instead of the BIC.
        getBicSwiftOrSortCodeTxt().setText(selectBankNavigationDataModel.getSortCode());
    }
}
