package za.co.sb.payments.client.instructions.view.tpp;

import java.util.ArrayList;
import java.util.List;
import za.co.sb.core.client.components.navigation.SBMessage;
import za.co.sb.core.client.components.navigation.ScreenComponent;
import za.co.sb.core.client.components.table.SBAbstractTable3;
import za.co.sb.core.client.components.table.SBTableModel3;
import za.co.sb.payments.common.to.CheckCDITO;

public class EditPaymentView extends AbstractPaymentView implements ScreenComponent {

	private List<SBMessage> listErrorMessages = null;
	/**
	 * Adds at most one mandatory-upload error however many rows lack a document, and none when the
	 * SupportingDocument column is hidden.
	 */
	private void validateDocumentUploadOnSubmit(ArrayList<SBMessage> errorMessages) {
		int rowCount = getPayToPnl().getTblPayments().getSBAbstractTable3().getTableModel().getRowCount();
		SBTableModel3 model = getPayToPnl().getTblPayments().getSBAbstractTable3().getTableModel();
		SBAbstractTable3 table = getPayToPnl().getTblPayments().getSBAbstractTable3();
		Object docUpload = null;
		SBMessage uploadError=null;
		if (table.isColumnVisible("SupportingDocument")) {
			for (int i = 0; i < rowCount; i++) {
				 docUpload = model.getAbsoluteValueAt(i, "SupportingDocument");
				// a row still showing the upload button has no document attached
				if ("Upload".equals(docUpload) && uploadError==null)
					uploadError = new SBMessage(0, "ERRGenericDocUploadMandatory");
			}
		}
		if(uploadError!=null)
			errorMessages.add(uploadError);
	}
	/**
	 * Returns false without submitting only when the CDI check rejects; otherwise returns
	 * doSubmit(action).
	 */
	private boolean validateCdiAllowed(String action, List<CheckCDITO> transactionTypeList, List<Boolean> isCDILIst) {

		List<Boolean> cdiAllowedList = null;
		boolean isSbdiApplicable = false;

		// The CDI check runs only when the flag is set, some isCDILIst entry is true and
		// transaction types are given; otherwise submission goes ahead unchecked.
		if (isCdiAllowedForNamibiaValueDatedPayment && isCDILIst != null && !isCDILIst.isEmpty()) {
			if(isCDILIst.contains(true) && transactionTypeList != null && !transactionTypeList.isEmpty())
				isSbdiApplicable = true;
		}
		
		if (isSbdiApplicable) {
			String selectedServiceLvl = getDetailsPnl().getSelectedServiceLevel();
			String transferCcy = getPayFromPnl().getSelectedTransferCurrency();
			Long payFrmSelectedAccountId = getPayFromPnl().getSelectedAccountId();
			String accountBIC=getPayFromPnl().getSelectedAccountBankCode();
			cdiAllowedList = getInstrumentResolverThirdParty().checkCdi(payFrmSelectedAccountId, transferCcy, selectedServiceLvl, transactionTypeList);
			if (cdiAllowedList != null) {
				// Rejects only when some type came back false and the bank code matches, ignoring
				// case; a null result submits.
				if (cdiAllowedList.contains(false) && "SBNMNANX".equalsIgnoreCase(accountBIC)) {
					// Replaces any earlier messages, so only this error is set.
					listErrorMessages = new ArrayList<>();
					listErrorMessages.add(new SBMessage(0, "ERRcdiNotAllowed"));
					setErrorMessagesForBills();
					return false;
				}
			}
		}
		return doSubmit(action);
	}
	
}
