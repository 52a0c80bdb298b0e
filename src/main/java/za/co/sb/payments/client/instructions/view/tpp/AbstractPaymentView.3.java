package za.co.sb.payments.client.instructions.view.tpp;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import javax.swing.JOptionPane;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelListener;
import za.co.sb.cashmanutils.to.TypeCastTransferObject;
import za.co.sb.core.client.components.button.SBI18NButton;
import za.co.sb.core.client.components.button.SBNavButton;
import za.co.sb.core.client.components.calendar.SBDateFormattedField;
import za.co.sb.core.client.components.combobox.SBComboTable3Listener;
import za.co.sb.core.client.components.containers.SBPanel;
import za.co.sb.core.client.components.dialog.SBI18NDisplayDialog;
import za.co.sb.core.client.components.label.SBLabel;
import za.co.sb.core.client.components.navigation.FlowFactory;
import za.co.sb.core.client.components.navigation.PopupAddParentPanel;
import za.co.sb.core.client.components.navigation.SBMessage;
import za.co.sb.core.client.components.table.SBAbstractTable3;
import za.co.sb.core.client.components.table.SBTableModel3;
import za.co.sb.core.client.internationalizer.Internationalizer;
import za.co.sb.payments.client.instructions.view.FxWarningMessageEvaluator;
import za.co.sb.payments.instructionservice.to.BOPSynthesisDetailsTO;
import za.co.sb.payments.instructionservice.to.BillsTO;
import za.co.sb.payments.instructionservice.to.BopCodeListTO;
import za.co.sb.payments.instructionservice.to.BopCodeQueryTO;
import za.co.sb.payments.instructionservice.to.InstrumentTransactionTypeTO;
import za.co.sb.payments.to.fx.FxProcessorTO;

public abstract class AbstractPaymentView extends SBPanel implements PopupAddParentPanel {

	protected TableModelListener payTableListener = null;
	protected ItemListener postingOptionListener = null;
	private SBPanel buttonPnl = null;
	protected SBNavButton submitBtn = null;
	protected SBNavButton transactionReportBtn = null;
	protected SBI18NButton resetBtn = null;
	protected SBI18NButton cancelBtn = null;
	protected ItemListener classOfEntryItemListener = null;
	protected SBComboTable3Listener sBComboTableListener = null;
	protected ItemListener itemListener = null;
	protected ItemListener currencyDetailsListener = null;
	protected KeyAdapter rateTxtFieldKeyListener = null;
	protected ItemListener rateRequestListener = null;
	protected PropertyChangeListener transferAmountItemListener = null;
	protected TableModelListener tableModelListener = null;
	protected ItemListener quotationComboBoxListener = null;
	protected TableModelListener totalRowListener = null;
	protected ItemListener serviceLevelItemListener = null;
	protected ListSelectionListener tableSelectionListener = null;
	protected PropertyChangeListener valueDateListener = null;
	private String bopColumn;
	private String pensionFundColumn;
	boolean paymentReasonDisplayFlag = false;
	protected Map<String, BOPSynthesisDetailsTO> updatedBopSynthesisDetailsTO = new HashMap<>();
	protected SBI18NButton addToBatchBtn = null;
	protected Boolean isAllowedInBatch = false;
	protected String action;
	protected Map<String, FxProcessorTO> fxResponseHolder = new HashMap<String, FxProcessorTO>();
	protected FxWarningMessageEvaluator fxWarningMessageEvaluator = new FxWarningMessageEvaluator();
	protected boolean isSpotValueDateValidationDone = false;
	protected boolean isBeneficiaryValueDateValidationDone = false;
	protected boolean isSpotWrnMsgNeeded = false;

	private Integer currentBatchSize;

	private Set<Long> billTxnsFromRepair = new TreeSet<>();

	private List<BillsTO> selectedBillDetails = new ArrayList<>();

	private Set<String> added = new TreeSet<>();

	private Set<Long> billsToBeRemovedFromPopup = new TreeSet<>();

	private Set<Long> billsAddedInBatches = new TreeSet<>();

	private Set<Long> billsAdded = new TreeSet<>();

	private Set<String> billPRNValuesRemoved = new HashSet<>();

	private boolean fromMyBills;

	protected Map<String, String> bopReporatbleMap = new HashMap<>();

	private ItemListener exchangeRateCheckBxItemListener = null;

	public SBPanel getButtonPnl() {
		if (this.buttonPnl == null) {
			this.buttonPnl = new SBPanel();
			this.buttonPnl.setLayout(new GridBagLayout());
			final GridBagConstraints gcSubmitBtn = new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
					GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0);
			this.buttonPnl.add(getSubmitBtn(), gcSubmitBtn);
			// Shares the submit button's cell, shifted right by its insets
			final GridBagConstraints gcAddToBatchBtn = new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
					GridBagConstraints.NONE, new Insets(0, 75, 0, 200), 0, 0);
			this.buttonPnl.add(getAddToBatchBtn(), gcAddToBatchBtn);
			final GridBagConstraints gcTransactionReportBtn = new GridBagConstraints(1, 0, 1, 1, 0, 0,
					GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 50, 0, 0), 0, 0);
			this.buttonPnl.add(getTransactionReportBtn(), gcTransactionReportBtn);
			final GridBagConstraints gcFiller = new GridBagConstraints(2, 0, 1, 1, 1, 0, GridBagConstraints.NORTHWEST,
					GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0);
			this.buttonPnl.add(new SBLabel(), gcFiller);
			final GridBagConstraints gcResetBtn = new GridBagConstraints(3, 0, 1, 1, 0, 0, GridBagConstraints.NORTHEAST,
					GridBagConstraints.NONE, new Insets(0, 0, 0, 20), 0, 0);
			this.buttonPnl.add(getResetBtn(), gcResetBtn);
			final GridBagConstraints gcCancelBtn = new GridBagConstraints(4, 0, 1, 1, 0, 0, GridBagConstraints.NORTHEAST,
					GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0);
			this.buttonPnl.add(getCancelBtn(), gcCancelBtn);
		}
		return this.buttonPnl;
	}

	public SBNavButton getSubmitBtn() {
		if (this.submitBtn == null) {
			this.submitBtn = new SBNavButton("SubmitPayment", "INIsubmit");
			this.submitBtn.setEnabled(false);
		}
		return this.submitBtn;
	}

	public SBI18NButton getAddToBatchBtn() {
		if (this.addToBatchBtn == null) {
			this.addToBatchBtn = new SBI18NButton("PAY_INIaddToBatch");
			this.addToBatchBtn.setEnabled(false);
			this.addToBatchBtn.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(final ActionEvent actionEvent) {
					// A payment not allowed in a batch may only be added when it would be the batch's only entry
					if (!AbstractPaymentView.this.isAllowedInBatch) {
						if ("CreatePayment".equals(AbstractPaymentView.this.action)) {
							FlowFactory.getInstance().getFlowController().fireAction("AddToBatch");
						} else if ("AddInstruction".equals(AbstractPaymentView.this.action)) {
							if (AbstractPaymentView.this.currentBatchSize == 0) {
								FlowFactory.getInstance().getFlowController().fireAction("AddToBatch");
							} else {
								displayAddToBatchErrorMessage();
							}

						} else if ("EditInstruction".equals(AbstractPaymentView.this.action)) {
							if (AbstractPaymentView.this.currentBatchSize - 1 == 0) {
								FlowFactory.getInstance().getFlowController().fireAction("AddToBatch");
							} else {
								displayAddToBatchErrorMessage();
							}
						}
					} else {
						FlowFactory.getInstance().getFlowController().fireAction("AddToBatch");
					}
				}

			});
		}
		return this.addToBatchBtn;
	}

	public void displayAddToBatchErrorMessage() {
		resetMessage();
		setMessage(new SBMessage(0, "PAY_ERRpaymentCannotBeAddedToBatch"));
	}

	public SBNavButton getTransactionReportBtn() {
		if (this.transactionReportBtn == null) {
			this.transactionReportBtn = new SBNavButton("ViewErrorReport", "INIviewErrorReport");
			this.transactionReportBtn.setEnabled(false);
		}
		return this.transactionReportBtn;
	}

	public SBI18NButton getResetBtn() {
		if (this.resetBtn == null) {
			this.resetBtn = new SBI18NButton("INIreset");
			this.resetBtn.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(final ActionEvent actionEvent) {
					final String options[] = { "INIreset", "INIcancel" };

					SBMessage warningMessage = new SBMessage(2, "gWRNreset");

					if (AbstractPaymentView.this.fxWarningMessageEvaluator
							.validateFxBasedInstruction(AbstractPaymentView.this.fxResponseHolder)) {
						AbstractPaymentView.this.fxResponseHolder = getCurrencyDetailsPnl()
								.getCurrencyDetailsRealTime().validateInstructionLevelFXCompenent(
										AbstractPaymentView.this.fxResponseHolder);

						warningMessage = AbstractPaymentView.this.fxWarningMessageEvaluator
								.evaluateFXWarningMessgaeType(AbstractPaymentView.this.fxResponseHolder,
										getCurrentInstrument().getGmContactdetails(), "RESET");
					}

					final int returnValue = SBI18NDisplayDialog.showI18NOptionsDialog(warningMessage, "INIwarning",
							JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, options);
					if (returnValue == JOptionPane.YES_OPTION) {
						resetMessage();
						removeAllListeners();
						reset();
						removeRateRequestComponent();
						setBeneficiaryRef(null);
						AbstractPaymentView.this.updatedBopSynthesisDetailsTO.clear();
						AbstractPaymentView.this.fxResponseHolder.clear();
						addAllListeners();
						getTabbedPane().setSelectedIndex(0);
						AbstractPaymentView.this.isSpotValueDateValidationDone = false;
						AbstractPaymentView.this.isBeneficiaryValueDateValidationDone = false;
						AbstractPaymentView.this.isSpotWrnMsgNeeded = false;
						setLegalAcctAvailable(true);
						resetAll();
						setDefaultAccountNumber();
						getDetailsPnl().getValueDateTxt().setEnabled(true);
						AbstractPaymentView.this.billPRNValuesRemoved.clear();
						if (getBillPRNValuesRemoved() != null && getBillPRNValuesBatchRemoved() != null
								&& !getBillPRNValuesBatchRemoved().isEmpty()) {
							getBillPRNValuesRemoved().addAll(getBillPRNValuesBatchRemoved());
						}
					}
				}
			});
		}
		return this.resetBtn;
	}

	public void resetAll() {
		this.added.clear();
		this.selectedBillDetails.clear();
		if (this.billsToBeRemovedFromPopup != null) {
			this.billsToBeRemovedFromPopup.clear();
		}
		if (this.billsAddedInBatches != null && !this.billsAddedInBatches.isEmpty()) {
			this.billsToBeRemovedFromPopup.addAll(this.billsAddedInBatches);
		}

		if (this.billsAdded != null && !this.billsAdded.isEmpty()) {
			if (!this.billsToBeRemovedFromPopup.containsAll(this.billsAdded)) {
				this.billsToBeRemovedFromPopup.removeAll(this.billsAdded);
			}
		}

		if (this.billTxnsFromRepair != null && !this.billTxnsFromRepair.isEmpty()) {
			this.billsToBeRemovedFromPopup.addAll(this.billTxnsFromRepair);
		}
	}

	public void removeAllListeners() {
		getPayFromPnl().getAccountNumberComboTable().removeComboTableListener(this.sBComboTableListener);
		getPayFromPnl().getTransferCurrencyCmbox().removeItemListener(this.itemListener);
		getCurrencyDetailsPnl().getFxType().removeItemListener(this.currencyDetailsListener);
		getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getRateRequestType()
				.removeItemListener(this.rateRequestListener);
		getCurrencyDetailsPnl().getCurrencyDetailsFECPnl().getRateTxt()
				.removeKeyListener(this.rateTxtFieldKeyListener);
		getCurrencyDetailsPnl().getCurrencyDetailsFECPnl().getQuotationCmbox()
				.removeItemListener(this.quotationComboBoxListener);
		getPayToPnl().getTblPayments().getSBAbstractTable3().getTableModel()
				.removeTableModelListener(this.tableModelListener);
		getPayToPnl().getTblPayments().getSBAbstractTable3().getSelectionModel()
				.removeListSelectionListener(this.tableSelectionListener);
		getPayToPnl().getTblPayments().getSBTotalTable3().getTableModel()
				.removeTableModelListener(this.totalRowListener);
		getDetailsPnl().getServiceLevelCmbox().removeItemListener(this.serviceLevelItemListener);
		getDetailsPnl().getPostingOptionCmbox().removeItemListener(this.postingOptionListener);
		getDetailsPnl().getClassOfEntryComboTable().removeItemListener(this.classOfEntryItemListener);
		getPayToPnl().getTblPayments().getSBAbstractTable3()
				.removePropertyChangeListener(this.transferAmountItemListener);
		getPayToPnl().getTblPayments().getSBAbstractTable3().getModel()
				.removeTableModelListener(this.payTableListener);
		final SBDateFormattedField text = getDetailsPnl().getValueDateTxt().getTxtDate();
		text.removePropertyChangeListener(this.valueDateListener);
		getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getExchangeRateInfoCheckBox()
				.removeItemListener(this.exchangeRateCheckBxItemListener);

	}

	public void addAllListeners() {
		getPayFromPnl().getAccountNumberComboTable().addComboTableListener(this.sBComboTableListener);
		getPayFromPnl().getTransferCurrencyCmbox().addItemListener(this.itemListener);
		getCurrencyDetailsPnl().getFxType().addItemListener(this.currencyDetailsListener);
		getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getRateRequestType()
				.addItemListener(this.rateRequestListener);
		getCurrencyDetailsPnl().getCurrencyDetailsFECPnl().getRateTxt().addKeyListener(this.rateTxtFieldKeyListener);
		getCurrencyDetailsPnl().getCurrencyDetailsFECPnl().getQuotationCmbox()
				.addItemListener(this.quotationComboBoxListener);
		getPayToPnl().getTblPayments().getSBAbstractTable3().getTableModel()
				.addTableModelListener(this.tableModelListener);
		getPayToPnl().getTblPayments().getSBAbstractTable3().getSelectionModel()
				.addListSelectionListener(this.tableSelectionListener);
		getPayToPnl().getTblPayments().getSBTotalTable3().getTableModel().addTableModelListener(this.totalRowListener);
		getDetailsPnl().getServiceLevelCmbox().addItemListener(this.serviceLevelItemListener);
		getDetailsPnl().getPostingOptionCmbox().addItemListener(this.postingOptionListener);
		getDetailsPnl().getClassOfEntryComboTable().addItemListener(this.classOfEntryItemListener);
		getPayToPnl().getTblPayments().getSBAbstractTable3().getModel()
				.addTableModelListener(this.payTableListener);
		getPayToPnl().getTblPayments().getSBAbstractTable3()
				.addPropertyChangeListener(this.transferAmountItemListener);
		final SBDateFormattedField text = getDetailsPnl().getValueDateTxt().getTxtDate();
		text.addPropertyChangeListener(this.valueDateListener);
		getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getExchangeRateInfoCheckBox()
				.addItemListener(this.exchangeRateCheckBxItemListener);

	}

	public abstract void reset();

	public SBI18NButton getCancelBtn() {
		if (this.cancelBtn == null) {
			this.cancelBtn = new SBI18NButton("INIcancel");

			final ActionListener actionListener = e -> {
				if (AbstractPaymentView.this.fromMyBills)
					FlowFactory.getInstance().getFlowController().fireAction("billsback");
				else {
					FlowFactory.getInstance().getFlowController().fireAction("Cancel");
				}
			};
			this.cancelBtn.addActionListener(actionListener);
		}
		return this.cancelBtn;
	}

//============================================================================================
	// BOP Column Reporting - START
//============================================================================================
	protected void enableBopColumn() {

		SBAbstractTable3 tbl = getPayToPnl().getTblPayments().getSBAbstractTable3();
		if (checkIfBopRequired()) {
			final String countryCode = getOrderingAccountCountryCode();

			this.paymentReasonDisplayFlag = true;
			this.bopColumn = "PaymentReason";
			final BopCodeQueryTO query = new BopCodeQueryTO(countryCode);
			final BopCodeListTO listBopCodes = (BopCodeListTO) TypeCastTransferObject
					.typeCast(FlowFactory.getInstance().getFlowController().getTO("BopCodeList", query));

			// A first code starting with "X*" keeps the payment reason column, any other code selects the BOP column
			if (listBopCodes.getCodeList() != null) {
				if (listBopCodes.getCodeList() != null && ((String) listBopCodes.getAsList().get(0)).startsWith("X*")) {
					this.bopColumn = "PaymentReason";
					this.paymentReasonDisplayFlag = true;
				} else if (((String) listBopCodes.getAsList().get(0)).length() > 0) {
					this.bopColumn = "Bop";
					this.paymentReasonDisplayFlag = false;
				}

			}
			if (!tbl.isColumnVisible(this.bopColumn)) {
				tbl.showColumn(this.bopColumn);
			}
			displaySelectHyperlink(this.bopColumn);
		} else

		if (tbl.isColumnVisible(this.bopColumn)) {
			for (int i = 0; i < tbl.getRowCount(); i++) {
				setTableValue(null, i, "BOPCodes");
				setTableValue(null, i, "BOPReason");
			}
			tbl.hideColumn(this.bopColumn);
		}
	}

//============================================================================================
// PensionFund Column Reporting - START
//============================================================================================
	protected void disablePensionFundColumn() {
		final SBAbstractTable3 tbl = getPayToPnl().getTblPayments().getSBAbstractTable3();
		this.pensionFundColumn = "PensionFund";
		if (tbl.isColumnVisible(this.pensionFundColumn)) {
			tbl.hideColumn("PensionFund");
		}
	}//============================================================================================
// PensionFund Column Reporting - END
//============================================================================================

//============================================================================================
	// BOP Column Reporting - END
//============================================================================================

	public void displaySelectHyperlink(final String bopColumn) {
		final String hyperText = Internationalizer.getInstance().retrieveValue("INIselect");
		final SBAbstractTable3 table = getPayToPnl().getTblPayments().getSBAbstractTable3();

		for (int row = 0; row < table.getRowCount(); row++) {
			table.getTableModel().setAbsoluteValueAt(hyperText, table.convertRowIndexToModel(row), bopColumn);
		}
	}

//==============================================================================================
// PayCode Column Reporting - START
	protected void enablePayCodeColumn() {
		final SBAbstractTable3 tbl = getPayToPnl().getTblPayments().getSBAbstractTable3();

		if (checkIfTransactionPayCodeRequired()) {
			tbl.showColumn("PayCode");
			displaySelectHyperlink("PayCode");

		} else {
			if (tbl.isColumnVisible("PayCode")) {
				tbl.hideColumn("PayCode");
			}
		}
	}

	private boolean needPayCodeColumn() {
		boolean isRequired = false;
		if (null != getCurrentInstrument()) {
			for (final InstrumentTransactionTypeTO instrumentTransactionTypeTO : getCurrentInstrument()
					.getInstrumentTransactionTypeTOs()) {
				if (null != instrumentTransactionTypeTO.getInstrTransTypeCustPayCodeTOs()
						&& instrumentTransactionTypeTO.getInstrTransTypeCustPayCodeTOs().size() > 0) {
					isRequired = true;
				}
			}
		}
		return isRequired;
	}

	private boolean checkIfTransactionPayCodeRequired() {
		boolean isRequired = false;
		if (getPayToPnl().getTblPayments().getSBAbstractTable3().getRowCount() > 0 && null != getCurrentInstrument()) {
			for (final InstrumentTransactionTypeTO instrumentTransactionTypeTO : getCurrentInstrument()
					.getInstrumentTransactionTypeTOs()) {
				if (null != instrumentTransactionTypeTO.getInstrTransTypeCustPayCodeTOs()
						&& instrumentTransactionTypeTO.getInstrTransTypeCustPayCodeTOs().size() > 0) {
					isRequired = true;
				}
			}
		}
		return isRequired;
	}
//==============================================================================================
// PayCode Column Reporting - END
//==============================================================================================

	/**
	 * Shows an error and returns true when the instrument stops off-us FX payments in the base currency from a
	 * foreign currency account and a beneficiary bank differs from the ordering account's bank.
	 */
	protected boolean checkIfStopOffUsFXbase() {

		if (getCurrentInstrument() != null) {
			if (getCurrentInstrument().getStopOffUsFXbase() != null
					&& getCurrentInstrument().getStopOffUsFXbase().equalsIgnoreCase("YES")) {
				final HashMap debitTransaction = getPayFromPnl().getAccountNumberComboTable().getSelectedRowValues();
				if (debitTransaction != null) {

					final String orderingAccountBICCode = (String) debitTransaction.get("BicCode");
					final String orderingAccountCurrency = (String) debitTransaction.get("BaseCurrencyCode");
					final String transferCurrency = getPayFromPnl().getSelectedTransferCurrency();
					final String baseCurrency = getCurrentInstrument().getBaseCurrency();

					if ((!orderingAccountCurrency.equalsIgnoreCase(baseCurrency))
							&& (baseCurrency.equalsIgnoreCase(transferCurrency))) {

						final int tableRowCount = getPayToPnl().getTblPayments().getSBAbstractTable3().getRowCount();
						String benBankBICCode = null;
						String benCurrency = null;
						for (int row = 0; row < tableRowCount; row++) {
							final SBTableModel3 tableModel = getPayToPnl().getTblPayments().getSBAbstractTable3()
									.getTableModel();
							benBankBICCode = (String) tableModel.getAbsoluteValueAt(row, "BicSwiftCode");
							benCurrency = (String) tableModel.getDataForRow(row).getValueMap().get("Currency");
							if (benBankBICCode != null && orderingAccountBICCode != null && benCurrency != null) {
								if (!benBankBICCode.equalsIgnoreCase(orderingAccountBICCode)) {
									final SBMessage message = new SBMessage(0,
											"PAY_ERRStopOffUsFXbase");
									final String[] options = { "INIok" };
									FlowFactory.getInstance().getFlowController().deactivateGlasspane();
									final int returnValue = SBI18NDisplayDialog.showI18NOptionsDialog(message, "INIerror",
											JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE, options);
									FlowFactory.getInstance().getFlowController().activateGlasspane();
									if (returnValue == JOptionPane.OK_OPTION) {

										this.bopReporatbleMap.clear();
										return true;
									}
								}
							}
						}
					}
				}
			}
		}
		return false;
	}

}
