package za.co.sb.payments.client.instructions.view.tpp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.swing.SwingUtilities;
import javax.swing.table.TableColumn;
import org.apache.commons.lang.StringUtils;
import za.co.sb.core.client.components.calendar.SBDateFormattedField;
import za.co.sb.core.client.components.containers.SBPanel;
import za.co.sb.core.client.components.dialog.SBI18NDisplayDialog;
import za.co.sb.core.client.components.navigation.FlowFactory;
import za.co.sb.core.client.components.navigation.PopupAddParentPanel;
import za.co.sb.core.client.components.table.SBAbstractTable3;
import za.co.sb.core.client.components.table.SBTable3;
import za.co.sb.core.client.components.table.SBTableModel3;
import za.co.sb.core.client.coreexceptions.TanzaniteBusinessException;
import za.co.sb.core.client.internationalizer.Internationalizer;
import za.co.sb.core.client.logging.factory.LoggerFactory;
import za.co.sb.core.client.logging.util.CommonLogUtil;
import za.co.sb.core.common.to.IssueFinder;
import za.co.sb.core.common.to.IssueTO;
import za.co.sb.core.datamodel.Data;
import za.co.sb.core.datamodel.DataImpl;
import za.co.sb.core.datamodel.NullValueException;
import za.co.sb.core.transformer.DozerMapper;
import za.co.sb.payments.client.bulkupload.issuemapper.IssueMapper;
import za.co.sb.payments.cva.utils.instrumentresolver.InstrumentResolverThirdParty;
import za.co.sb.payments.instructionservice.to.AccountTO;
import za.co.sb.payments.instructionservice.to.ClassOfEntryTO;
import za.co.sb.payments.instructionservice.to.ClassOfEntryTypeTO;
import za.co.sb.payments.instructionservice.to.InstructionCRUDTO;
import za.co.sb.payments.instructionservice.to.InstrumentTO;
import za.co.sb.payments.instructionservice.to.InstrumentTransactionTypeTO;
import za.co.sb.payments.instructionservice.to.MonetaryAmountTO;
import za.co.sb.payments.instructionservice.to.TransactionCRUDTO;

 /**
  * Base panel for third-party payment capture. It reaches the pay-from, pay-to and details panels
  * and the current instrument through accessors, and keeps the table flags, class-of-entry choice
  * and exchange-rate state shared by the payment views.
  */
 public abstract class AbstractPaymentView extends SBPanel implements PopupAddParentPanel {

	protected InstrumentResolverThirdParty instrumentResolver = null;

	private List<InstrumentTO> instrumentListTO = null;
	protected boolean isDomesticFxOrXborderPayments;
	protected InstructionCRUDTO instructionCRUDTO = null;
	protected Map<String, List<MonetaryAmountTO>> updatedMonetaryDetailsTO = new HashMap<String, List<MonetaryAmountTO>>();

	// Logger
	private static final String className = AbstractPaymentView.class.getName();
	private static final Logger log = LoggerFactory.getLoggerComponent().getLogger(className);

	private ArrayList<Data> selectedBeneficiaryDataList = null;
	private ArrayList<Data> beneficiaryDataList = null;

	protected boolean bothInInstruction = false;
	protected Boolean onlyOffUsBreach = false;

	private String selectedCOE = null;
	private String shortName;
	protected String exchangeRateInformation = null;
	protected String beneficiaryRef = null;
	protected boolean isExchangeRateInfo = false;

	 private boolean checkIfBeneficiaryReferenceColumnToBeEnabled(Data dataForRow) {
		// True only for rows classified exactly "cdi" (case-sensitive) whose
		// BeneficiaryReferenceAvailable flag is "N".
		return StringUtils.isNotBlank(dataForRow.getValue("InsClassification")) && "cdi".equals(dataForRow.getValue("InsClassification")) && "N".equals(dataForRow.getValue("BeneficiaryReferenceAvailable"));
	}

	 protected String getShortName() {
		return shortName;
	}

	 protected void setShortName(String shortName) {
		this.shortName = shortName;
	}

	/**
	 *
	 * @param datakey
	 *            the column the hyperlink text is written to
	 * @param rateRequestType
	 * @param row
	 */
	 protected void displayEditHyperlink(String datakey, String rateRequestType, int row) {

		SBAbstractTable3 tbl = getPayToPnl().getTblPayments().getSBAbstractTable3();
		if ("BeneficiaryReference".equalsIgnoreCase(datakey)) {
			// For the beneficiary reference column the row argument is ignored and the selected
			// view row is always used.
			row = tbl.getSelectedRow();
			// The reference map is keyed by view row. A held reference shows "Edit", otherwise
			// "Select".
			if (getBeneficiaryRefMap() != null && getBeneficiaryRefMap().containsKey(row)) {
				tbl.getTableModel().setAbsoluteValueAt(Internationalizer.getInstance().retrieveValue("INIedit"), tbl.convertRowIndexToModel(row), datakey);

			} else {
				tbl.getTableModel().setAbsoluteValueAt(Internationalizer.getInstance().retrieveValue("INIselect"), tbl.convertRowIndexToModel(row), datakey);

			}
		} else {
			// A row of -1 means "use the current selection". The view row is converted to a model
			// row before writing.
			if (row == -1) {
				row = tbl.getSelectedRow();
			}
			// Any non-empty rate request type other than request for quote (either spelling,
			// case-insensitive) shows "Edit". An empty type or a quote request shows "View".
			if (StringUtils.isNotEmpty(rateRequestType) && !rateRequestType.equalsIgnoreCase("Request for quote") && !rateRequestType.equalsIgnoreCase("RequestForQuote")) {
				tbl.getTableModel().setAbsoluteValueAt(Internationalizer.getInstance().retrieveValue("INIedit"), tbl.convertRowIndexToModel(row), datakey);

			} else {
				tbl.getTableModel().setAbsoluteValueAt(Internationalizer.getInstance().retrieveValue("INIview"), tbl.convertRowIndexToModel(row), datakey);

			}
		}

	}

	/**
	 * Hides the CurrencyDetails (Edit Hyperlink) column.
	 *
	 * @param datakey
	 *            not used
	 */
	 protected void hideEditHyperlink(String datakey) {
		SBAbstractTable3 tbl = getPayToPnl().getTblPayments().getSBAbstractTable3();
		if (tbl.isColumnVisible("CurrencyDetails")) {
			tbl.hideColumn("CurrencyDetails");
		}
	}

	/**
	 *
	 * @return beneficiaryRef.
	 */
	public String getBeneficiaryRef() {
		return beneficiaryRef;
	}

	/**
	 *
	 * @param beneficiaryRef
	 */
	public void setBeneficiaryRef(String beneficiaryRef) {
		this.beneficiaryRef = beneficiaryRef;
	}

	/**
	 *
	 * @return updatedMonetaryDetailsTO
	 */
	public Map<String, List<MonetaryAmountTO>> getUpdatedMonetaryDetailsTO() {
		return updatedMonetaryDetailsTO;
	}

	public void setUpdatedMonetaryDetailsTO(Map<String, List<MonetaryAmountTO>> updatedMonetaryDetailsTO) {
		this.updatedMonetaryDetailsTO = updatedMonetaryDetailsTO;
	}

	/**
	 * @return the exchangeRateInformation
	 */
	public String getExchangeRateInformation() {
		return exchangeRateInformation;
	}

	/**
	 * @return the isExchangeRateInfo
	 */
	public boolean isExchangeRateInfo() {
		return isExchangeRateInfo;
	}

	/**
	 * @param isExchangeRateInfo
	 *            the isExchangeRateInfo to set
	 */
	public void setExchangeRateInfo(boolean isExchangeRateInfo) {
		this.isExchangeRateInfo = isExchangeRateInfo;
	}

	/**
	 * @param exchangeRateInformation
	 *            the exchangeRateInformation to set
	 */
	public void setExchangeRateInformation(String exchangeRateInformation) {
		this.exchangeRateInformation = exchangeRateInformation;
	}

	protected boolean checkSADisclaimer() {
		boolean isSADisclaimer = false;
		// Matches "Yes" exactly, case-sensitive, unlike the case-insensitive "YES" test in
		// isHideAmount.
		if (getCurrentInstrument() != null && getCurrentInstrument().getSaDisclaimer() != null && getCurrentInstrument().getSaDisclaimer().equals("Yes")) {
			isSADisclaimer = true;
		}
		return isSADisclaimer;
	}

	protected AccountTO getNominatedBillingAccountDetails() {
		AccountTO accountTO = new AccountTO();
		// The nominated key is parsed as a long, so a non-numeric key throws
		// NumberFormatException.
		if (getNominatedAccountKey() != null) {
			accountTO.setEntityKey(Long.valueOf(getNominatedAccountKey()));
		} else {
			accountTO.setEntityKey(getPayFromPnl().getSelectedAccountId());
		}
		accountTO.setAgreementAccountKey(getPaymentTypeDetailTO().getAgreementKey());
		accountTO.setAccountType(getCurrentInstrument().getInstrumentClassification());

		// Only ZA ordering accounts look up a nominated billing account. Every other country
		// returns null, so callers must allow for it.
		if (getPayFromPnl().getSelectedAccountBankCountryCode().equals("ZA")) {
			accountTO = (AccountTO) FlowFactory.getInstance().getFlowController().getTO("FetchNominatedBillingAccountByOrderingAccount", accountTO);
		} else {
			accountTO = null;
		}
		return accountTO;
	}

	private String getSelectedAccountBicCode() {
		HashMap debitTransaction = getPayFromPnl().getAccountNumberComboTable().getSelectedRowValues();
		return (String) debitTransaction.get("BicCode");
	}

	protected boolean showDuplicatePaymentWarning(final List<IssueTO> issues, InstructionCRUDTO instructionCrudTo) {
		// Issue 912345 from HistoryOrm marks a possible duplicate payment. The glasspane is lifted
		// so the dialog can take input, then restored.
		if (issues != null && IssueFinder.hasIssue("HistoryOrm", "912345", issues)) {
			FlowFactory.getInstance().getFlowController().deactivateGlasspane();
			String[] options = { "INIproceed", "INIcancel" };
			int returnValue = SBI18NDisplayDialog.showI18NOptionsDialog("PAY_MSGDuplicatepaymentInstruction", "INIwarning", 0, 2, options);
			FlowFactory.getInstance().getFlowController().activateGlasspane();

			// The issue is removed whichever option is chosen, so it cannot raise the prompt again
			// for the same list.
			removeIssues(issues, "912345");

			// Option 0 is "INIproceed". The flag lets the resubmitted instruction skip the
			// duplicate check. Cancel returns false.
			if (returnValue == 0) {
				if (instructionCrudTo != null) {
					instructionCrudTo.setSkipDuplicatePaymentCheckWarning(true);
				}
				return true;
			}

		}
		return false;
	}

	public boolean isDomesticFxOrXborderPayment() {
		isDomesticFxOrXborderPayments = true;
		boolean captureOptions = false;
		String transferCurrency = getPayFromPnl().getSelectedTransferCurrency();
		String accountCurrency = getPayFromPnl().getSelectedAccountCurrency();
		// The instrument list is reloaded from the resolver on every call, so instrumentResolver
		// must be set first.
		instrumentListTO = DozerMapper.mapList(instrumentResolver.getListOfThirdPartyTransferInstruments(getPayFromPnl().getSelectedAccountId(), getPayFromPnl().getSelectedTransferCurrency()), InstrumentTO.class);
		if (instrumentListTO != null) {
			for (InstrumentTO instru : instrumentListTO) {
				if (instru.getTransactionFx() != null && "Both".equalsIgnoreCase(instru.getTransactionFx())) {
					captureOptions = true;
				}
			}
		}
		// True only when both currencies are known and differ (case-insensitive), the resolver
		// reports FX, and at least one instrument allows "Both".
		if (transferCurrency != null && accountCurrency != null && !transferCurrency.equalsIgnoreCase(accountCurrency) && instrumentResolver.isFXinvolved(getPayFromPnl().getSelectedAccountId(), transferCurrency)
				&& captureOptions) {
			return true;
		}
		return false;
	}

	public boolean isHideAmount() {
		InstrumentTO currenInstrument = getCurrentInstrument();
		if (currenInstrument != null && currenInstrument.getHideAmount() != null && "YES".equalsIgnoreCase(currenInstrument.getHideAmount())) {
			return true;
		}
		return false;
	}

	/**
	 * Only the first transaction type's flag counts. A null or empty list gives false.
	 */
	protected boolean isClassOfEntryMandatory() {

		boolean isClassOfEntryMandatory = false;
		InstrumentTO currentInstrument = getCurrentInstrument();
		if (currentInstrument != null) {

			List<InstrumentTransactionTypeTO> instrTransTypeTOs = currentInstrument.getInstrumentTransactionTypeTOs();
			if (instrTransTypeTOs != null) {
				for (InstrumentTransactionTypeTO instrTransTypeTO : instrTransTypeTOs) {
					String classOfEntryMandatory = instrTransTypeTO.getClassOfEntryMandatory();
					isClassOfEntryMandatory = (classOfEntryMandatory != null && classOfEntryMandatory.equalsIgnoreCase("Y"));
					// Only the first instrument transaction type is considered
					break;
				}
			}
		}
		return isClassOfEntryMandatory;
	}

	/**
	 * When class of entry is mandatory, this shows the combo and fills it from the first
	 * transaction type. Otherwise it hides the column and clears the selection.
	 */
	private void populateClassOfEntry() {
		if (isClassOfEntryMandatory()) {

			if (!getDetailsPnl().getClassOfEntryComboTable().isVisible()) {
				showClassOfEntry();
			}
			List<Data> classOfEntryDataList = new ArrayList<Data>();
			InstrumentTO instrumentTO = getCurrentInstrument();
			for (InstrumentTransactionTypeTO instrumentTransactionTypeTO : instrumentTO.getInstrumentTransactionTypeTOs()) {
				for (ClassOfEntryTypeTO classOfEntryTypeTO : instrumentTransactionTypeTO.getEntryClassTypeList()) {
					for (ClassOfEntryTO classOfEntryTO : classOfEntryTypeTO.getClassOfEntryTOList()) {
						// Today's date stands if the value date cannot be read. The failure is
						// only logged.
						Date valueDate = new Date();
						try {
							valueDate = getDetailsPnl().getValueDateTxt().getSelectedDate(SBDateFormattedField.DateType.FROM_DATE);
						} catch (TanzaniteBusinessException e) {
							log.info("Error occured in " + e);
						}
						Date effectiveStartDate = classOfEntryTO.getEffectiveStartDate();
						// Classes whose start date equals the value date are included.
						if (valueDate.compareTo(effectiveStartDate) >= 0) {
							Data row = new DataImpl();
							// Example: code 81 with "Payment to Creditor" gives "81-Payment to
							// Creditor". This column is hidden again below.
							row.addValue("CodeDiscription", classOfEntryTO.getCode() + "-" + classOfEntryTO.getDescription());
							row.addValue("Code", classOfEntryTO.getCode().toString());
							row.addValue("Description", classOfEntryTO.getDescription());
							classOfEntryDataList.add(row);
						}
					}
				}
				// Only the first instrument transaction type is considered
				break;
			}
			getPayToPnl().setClassOfEntryDataList(classOfEntryDataList);
			// Cleared first so rows from an earlier instrument do not remain.
			getDetailsPnl().getClassOfEntryComboTable().getScrollableTable().getSBTable3().removeAllRows();
			getDetailsPnl().getClassOfEntryComboTable().getScrollableTable().getSBTable3().setData(classOfEntryDataList);
			getDetailsPnl().getClassOfEntryComboTable().setSelectedRow(rowDefaultForClassOfEntry(classOfEntryDataList));
			if (getDetailsPnl().getClassOfEntryComboTable().getSelectedRowValues().get("Code") != null) {
				selectedCOE = (String) getDetailsPnl().getClassOfEntryComboTable().getSelectedRowValues().get("Code");
			}

			// The editor's selection is cleared before its data is replaced.
			getPayToPnl().entryClassEditorComboTable.getScrollableTable().getSBAbstractTable3().getSelectionModel().clearSelection();
			getPayToPnl().entryClassEditorComboTable.setTableData(getPayToPnl().getClassOfEntryDataList());
			getDetailsPnl().getClassOfEntryComboTable().getScrollableTable().getSBTable3().hideColumn("CodeDiscription");
			getPayToPnl().entryClassEditorComboTable.getScrollableTable().getSBTable3().hideColumn("CodeDiscription");

			// Runs after the combo is loaded, because it reads the combo's rows.
			try {
				billPayment();
			} catch (NullValueException e) {
				log.logp(Level.SEVERE, className, "populateClassOfEntry", CommonLogUtil.stack2string(e));
			}
		} else {
			getPayToPnl().getTblPayments().getSBTable3().hideColumn("EntryClass");
			getDetailsPnl().getClassOfEntryComboTable().setSelectedIndex(-1);
			getDetailsPnl().getClassOfEntryComboTable().hide();
			getDetailsPnl().getClassOfEntryLbl().hide();
		}

	}
	/**
	 * Returns the position of code "81" among the codes sorted as strings, or -1 when absent.
	 * Example: 90, 81, 10 sort to 10, 81, 90, giving 1. String order puts "100" before "81".
	 */
	private int rowDefaultForClassOfEntry(List<Data> classOfEntryDataList) {
		int rowDefault = -1;

		List<String> lst = new ArrayList<>();
		for (int i = 0; classOfEntryDataList != null && i < classOfEntryDataList.size(); i++) {
			lst.add(classOfEntryDataList.get(i).getValue("Code").toString());
		}

		Collections.sort(lst);
		for (int i = 0; i < lst.size(); i++) {
			if (lst.get(i).toString().equals("81")) {
				rowDefault = i;
				break;
			}
		}
		return rowDefault;
	}

	private void billPayment() throws NullValueException {
		int noOfRows = getPayToPnl().getTblPayments().getSBAbstractTable3().getRowCount();
		if (noOfRows > 0) {
			SBTableModel3 tableModel = getPayToPnl().getTblPayments().getSBAbstractTable3().getTableModel();
			// Rows holding a bill key get entry class 81 when the class of entry list offers it
			for (int i = 0; i < noOfRows; i++) {
				// The counter is never advanced, so only the presence of "Key1" marks a bill row.
				int keyCounter = 1;
				String key = "Key" + Integer.toString(keyCounter);
				Data dataBillKey = tableModel.getDataForRow(i);
				if (dataBillKey.getValueMap().containsKey(key)) {
					SBTable3 coeComboTable = getDetailsPnl().getClassOfEntryComboTable().getScrollableTable().getSBTable3();
					int nRow = coeComboTable.getRowCount();
					for (int currentRow = 0; currentRow < nRow; currentRow++) {
						Data rowData = coeComboTable.getDataForRow(currentRow);
						// The entry class ends as "81" if a row is coded 81 with exactly that
						// description, and null otherwise. An empty combo leaves it unchanged.
						if ("81".equals(rowData.getValue("Code")) && "Payment to Creditor".equals(rowData.getValue("Description"))) {
							getPayToPnl().getTblPayments().getSBAbstractTable3().getDataForRow(i).addValue("EntryClass", "81");
							break;
						} else {
							getPayToPnl().getTblPayments().getSBAbstractTable3().getDataForRow(i).addValue("EntryClass", null);
						}
					}
				}
			}
		}
		// Repaints even when the table has no rows.
		getPayToPnl().getTblPayments().getSBTable3().repaint();
	}

	private void showClassOfEntry() {
		// showing the ClassOfEntryComboTable and making it visible
		getDetailsPnl().getClassOfEntryComboTable().setVisible(true);
		getDetailsPnl().getClassOfEntryLbl().setVisible(true);
		getPayToPnl().getTblPayments().getSBAbstractTable3().showColumn("EntryClass");
		String entryClassI18NHeaderVal = Internationalizer.getInstance().retrieveValue("PAY_INIclassOfEntry");

		// The total table is matched by its localized header. A null renderer makes the table fall
		// back to its default renderer for the column class.
		for (int i = 0; i < getPayToPnl().getTblPayments().getSBTotalTable3().getColumnModel().getColumnCount(); i++) {
			TableColumn aColumn = getPayToPnl().getTblPayments().getSBTotalTable3().getColumnModel().getColumn(i);
			if (aColumn.getIdentifier().equals(entryClassI18NHeaderVal)) {
				aColumn.setCellRenderer(null);
				break;
			}
		}

		SBAbstractTable3 payToTable = getPayToPnl().getTblPayments().getSBAbstractTable3();
		int coeColumnModelIndex = payToTable.getTableModel().getColumnDefinitionIndex("EntryClass");
		// The view index is -1 when the column is not in the view, and the guard below skips the
		// move then.
		int coeColumnViewIndex = payToTable.convertColumnIndexToView(coeColumnModelIndex);

		// To move the class of entry column to view index 7
		if (coeColumnViewIndex != -1) {
			getPayToPnl().getTblPayments().getSBAbstractTable3().moveColumn(coeColumnViewIndex, 7);
		}
		// Repainting is queued on the event thread so it follows the column move.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				getPayToPnl().getTblPayments().getSBTable3().repaint();
			}
		});

	}

	public Boolean getOnlyOffUsBreach() {
		return onlyOffUsBreach;
	}

	public void setOnlyOffUsBreach(Boolean onlyOffUsBreach) {
		this.onlyOffUsBreach = onlyOffUsBreach;
	}

	public boolean isBothInInstruction() {
		return bothInInstruction;
	}

	public void setBothInInstruction(boolean bothInInstruction) {
		this.bothInInstruction = bothInInstruction;
	}

	protected void highlightCutOffBreachedTransaction(IssueMapper issueMapper) {
		Map transIssueMap = issueMapper.getAllTransInError();
		SBAbstractTable3 transactiontbl = getPayToPnl().getTblPayments().getSBAbstractTable3();
		List<Data> datas = new ArrayList<>();
		List<String> rowIds = new ArrayList<>();

		// Needs instructionCRUDTO to be set. Breached transactions are collected by unique id and
		// matched against each row's "RowNum" as text.
		for (TransactionCRUDTO transactionCRUDTO : this.instructionCRUDTO.getCreditTransactions()) {
			boolean isCutOffBreached = isCutOffBreachedTransaction(transIssueMap, transactionCRUDTO);
			if (isCutOffBreached) {
				rowIds.add(transactionCRUDTO.getTransactionUniqueId().toString());
			}
		}

		for (int i = 0; i < transactiontbl.getRowCount(); i++) {
			Data data = transactiontbl.getDataForRow(i);
			String rowBenId = data.getValue("RowNum");

			if (rowIds.contains(rowBenId)) {
				// Every row gets an explicit flag. Reloading the same Data objects makes the table
				// pick the flags up.
				data.addValue("cutOffBreached", "true");
			} else {
				data.addValue("cutOffBreached", "false");
			}

			datas.add(data);
		}

		transactiontbl.removeAll();
		transactiontbl.setData(datas);
	}

	protected void resetHighlightedTransaction() {
		SBAbstractTable3 transactiontbl = getPayToPnl().getTblPayments().getSBAbstractTable3();
		List<Data> datas = new ArrayList<>();

		for (int i = 0; i < transactiontbl.getRowCount(); i++) {
			Data data = transactiontbl.getDataForRow(i);

			// Only rows that already carry the flag are reset. Other rows are left as they are.
			if (data.hasValueKey("cutOffBreached")) {
				data.addValue("cutOffBreached", "false");
			}

			datas.add(data);
		}

		transactiontbl.removeAll();
		transactiontbl.setData(datas);
	}

	private boolean isCutOffBreachedTransaction(Map transIssueMap, TransactionCRUDTO transactionCRUDTO) {
		boolean cutOffBreached = false;
		// The issue map is keyed by transaction id, not by the unique id used for rows. Which
		// issue comes first follows the set's iteration order.
		Set<IssueMapper.field> issues = (Set<IssueMapper.field>) transIssueMap.get(transactionCRUDTO.getTransactionId().toString());
		if (issues != null) {
			// Only the first issue of the transaction is checked
			for (IssueMapper.field val : issues) {
				if (val.equals(IssueMapper.field.cutOffTimeBreached)) {
					cutOffBreached = true;
				}
				break;
			}
		}
		return cutOffBreached;
	}

	protected void validateTransferBeneficaryCurrency() {
		// Runs at most once until the non-base filter is cleared. It prefers the selected
		// beneficiaries and falls back to the full list.
		if (!isNonBaseFilter() && isValidTransactionCurrencyMatch()) {
			this.setNonBaseFilter(true);
			if (selectedBeneficiaryDataList != null) {
				currencyCheckBeneficarySelected(selectedBeneficiaryDataList);
			} else {
				currencyCheckBeneficarySelected(beneficiaryDataList);
			}
		}
	}

	protected boolean isValidTransactionCurrencyMatch() {
		InstrumentTO instrument = getCurrentInstrument();
		return (instrument != null && "Y".equalsIgnoreCase(instrument.getTransferCurrencyMatch()));
	}

	protected boolean checkisFxPayment() {
		
		InstrumentTO instrument = getCurrentInstrument();
		// Counts as an FX payment only when the instrument's FX currency code is "ZA" and it
		// allows "Both".
		return (instrument != null && "ZA".equalsIgnoreCase(instrument.getFxCurrencyCode()) && "Both".equalsIgnoreCase(instrument.getTransactionFx()));

	}
}
