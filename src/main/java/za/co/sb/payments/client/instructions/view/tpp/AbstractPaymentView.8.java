package za.co.sb.payments.client.instructions.view.tpp;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import za.co.sb.core.client.components.containers.SBPanel;
import za.co.sb.core.client.components.dialog.SBI18NDisplayDialog;
import za.co.sb.core.client.components.navigation.FlowFactory;
import za.co.sb.core.client.components.navigation.PopupAddParentPanel;
import za.co.sb.core.client.components.navigation.SBMessage;
import za.co.sb.core.client.components.table.SBAbstractTable3;
import za.co.sb.core.client.components.table.SBTableModel3;
import za.co.sb.core.client.internationalizer.Internationalizer;
import za.co.sb.core.client.logging.factory.LoggerFactory;
import za.co.sb.core.client.utils.currency.CurrencyDetails;
import za.co.sb.core.datamodel.Data;
import za.co.sb.core.transformer.DozerMapper;
import za.co.sb.payments.client.instrumentresolver.InstrumentFactory;
import za.co.sb.payments.client.paymenttypes.StatementReferenceUtil;
import za.co.sb.payments.common.utils.PaymentConstants;
import za.co.sb.payments.cva.utils.instrumentresolver.InstrumentResolverThirdParty;
import za.co.sb.payments.cva.utils.instrumentresolver.exceptions.InstrumentNotAvailableException;
import za.co.sb.payments.cva.utils.instrumentresolver.exceptions.MultipleInstrumentFoundException;
import za.co.sb.payments.cva.utils.instrumentresolver.exceptions.NoInstrumentFoundException;
import za.co.sb.payments.instructionservice.to.InstructionCRUDTO;
import za.co.sb.payments.instructionservice.to.PaymentAccountQueryTO;
import za.co.sb.payments.instructionservice.to.SetupPaymentScreenTO;
import za.co.sb.payments.instructionservice.to.TransactionCRUDTO;

/**
 * Base panel for third-party payment screens. It enables, disables and populates controls from the
 * instrument resolver and derives the displayed debit amount.
 */
public abstract class AbstractPaymentView extends SBPanel implements PopupAddParentPanel {
    
    /**
     * The instrument resolver.
     */
    protected InstrumentResolverThirdParty instrumentResolver = null;

    private static final String className = AbstractPaymentView.class.getName();
    private static final Logger log = LoggerFactory.getLoggerComponent().getLogger(className);
    /**
     * The query TO.
     */
    protected PaymentAccountQueryTO queryTO = null;
    protected ArrayList<TransactionCRUDTO> importedTransactions = null;
    protected SetupPaymentScreenTO setupPaymentScreenTO = null;
    /**
     * The original instruction.
     */
    protected InstructionCRUDTO originalInstruction = null;
    /**
     * Denotes whether a Credit reference is mandatory.
     */
    protected boolean isCreditReferenceMandatory = false;
    private boolean importTransactionAllowed = false;
    /**
     * Position of the debit transaction in originalInstruction used when showing its stored
     * amount.
     */
    protected int index = 0;
    /**
     * Stays null until a bill check has run.
     */
    private Boolean isSelectBillBtnDisable = null;
    protected String entireInstruction = null;
    protected String perTransaction = null;
    /**
     * Keyed by table row index as a string, for example "0" for the first row.
     */
    protected Map<String, Double> exchangeRateMap = new HashMap<String, Double>();
    /**
     * Checks to see if FX is involved or not If FX is involved then current
     * exchange rates are gotten via the Currency details panel
     *
     * @return True if the payment may proceed, else False
     */
    private boolean fxInvolvedCheck() {
        Long accountId = getPayFromPnl().getSelectedAccountId();
        String transferCurrency = getPayFromPnl().getSelectedTransferCurrency();
        boolean isFxInvolved = false;

        // If there was auto rate used when the instruction executed, we should disallow
        // page 2 access here
        if ((originalInstruction != null) && (originalInstruction.getDebitTransactions().get(0).getRateSource() != null)
                && "Auto rate".equals(PaymentConstants.getRateRequestType(originalInstruction.getDebitTransactions().get(0).getRateSource().toString().trim()))) {
            return false;
        }

        // Without both an account and a transfer currency the payment is treated as not involving
        // FX.
        if ((accountId != null) && (transferCurrency != null)) {

            isFxInvolved = getInstrumentResolverThirdParty().isFXinvolved(accountId, transferCurrency);
        }

        if (isFxInvolved) {
            if (!isCurrencyDetailsEnabled() && !isDomesticFxOrXborderPayment()) {

                int returnValue = SBI18NDisplayDialog.showI18NOptionsDialog("PAY_WRNcurrencyDetailsNowRequired",
                        "INIwarning", 0, 2,
                        PaymentConstants.getProceedCancelOptions());

                // Option 0 is the first entry of the proceed/cancel options, so only that choice
                // changes the tab state. Any other choice returns false and leaves the tab as it
                // was.
                if (returnValue == 0) {
                    setCurrencyDetailsEnabled(true);
                    checkIndicativeAndFEC();
                    return true;
                }
                return false;
            } else {
                checkIndicativeAndFEC();
                return true;
            }
        } else {
            // Not FX and the tab already disabled: nothing to confirm.
            if (!isCurrencyDetailsEnabled()) {
                return true;
            }

            int returnValue = SBI18NDisplayDialog.showI18NOptionsDialog(
                    "PAY_WRNcurrencyDetailsNoLongerRequired", "INIwarning", 0,
                    2, PaymentConstants.getProceedCancelOptions());

            if (returnValue == 0) {
                setCurrencyDetailsEnabled(false);
                return true;
            }

            return false;

        }
    }

    /**
     * Check to see if the Currency Details tab in the tab panel is enabled or
     * not.
     *
     * @return True if the Currency Details tab is enabled else False
     */
    private boolean isCurrencyDetailsEnabled() {
        // Index 1 is the Currency Details tab. This and setCurrencyDetailsEnabled depend on that
        // tab order.
        return getTabbedPane().isEnabledAt(1);
    }

    /**
     * Enable or disable the Currency Details tab.
     *
     * @param enabled If set to True then the Currency Details tab is enabled
     * else the tab is disabled
     */
    protected void setCurrencyDetailsEnabled(boolean enabled) {
        getTabbedPane().setEnabledAt(1, enabled);

        // If tab is disabled then go to first page
        if (!enabled) {
            // Leaving the user on a disabled tab is avoided by returning to the first tab.
            getTabbedPane().setSelectedIndex(0);
        }
    }

    /**
     * Show/Disable the components according to the payment method.
     */
    protected void enableValidComponents() {

        Long accountId = getPayFromPnl().getSelectedAccountId(); // account ID
        String transferCurrency = getPayFromPnl().getSelectedTransferCurrency();
        String serviceLvl = getDetailsPnl().getSelectedServiceLevel();
        String countryCode = getPayToPnl().getSelectedBeneficiaryCountryCode();
        
        boolean enableServiceLevel = getInstrumentResolverThirdParty().showServiceLevelComponent(accountId,
                transferCurrency, countryCode);

        boolean enableChargesBy = getInstrumentResolverThirdParty().showChargesPaidComponent(accountId, transferCurrency, 
                serviceLvl, countryCode);

        boolean enableBulkUpload = getInstrumentResolverThirdParty().allowImportTrans(accountId, transferCurrency, 
				serviceLvl);
		// Kept in a field so the import permission is available outside this method.
		importTransactionAllowed = enableBulkUpload;

        // Check if the Debit reference is mandatory or not
        boolean isDebitReferenceMandatory = getInstrumentResolverThirdParty().isDebitReferenceMandatory(accountId,
                transferCurrency, serviceLvl, countryCode);

        isCreditReferenceMandatory = getInstrumentResolverThirdParty().isCreditReferenceMandatory(accountId, 
        		transferCurrency, serviceLvl, countryCode);

        //check if posting option can be enabled
        boolean enablePostingOption = getInstrumentResolverThirdParty().showPostingOptionComponent(accountId, transferCurrency, countryCode);

        //check if Funding option can be enabled
        boolean enableFundingOption = getInstrumentResolverThirdParty().showFundingOptionComponent(accountId, transferCurrency, 
                countryCode, serviceLvl);
        
        // Check if the payCode store button should be enabled or not
        boolean shouldPayCodeBeEnabled = getInstrumentResolverThirdParty().shouldPayCodeBeEnabled(accountId,
                transferCurrency, serviceLvl, countryCode);

        // Depending on the type of debit reference the label to be shown for the debit reference label
        // is set in the Payment from panel
        if (isDebitReferenceMandatory) {
            getPayFromPnl().setVisibleMandatoryDebitReferenceLbl();
        } else {
            getPayFromPnl().setVisibleDebitReferenceLbl();
        }

        
        // Enable the PayCode store button if it should be
        if (shouldPayCodeBeEnabled) {
        	getPayToPnl().getPayCodeBtnSelect().setEnabled(true);
        } else {
        //CLEAR UP THE PAY CODE TABLE
        	clearPayCodeStore();
        	getPayToPnl().getPayCodeBtnSelect().setEnabled(false);
        }

        // Remove the service levels that cannot carry the current number of transactions
        // If there is only one option left then disable service level
        if (enableServiceLevel && (serviceLvl != null)) {

            // Loop through the entries in the service level combo box
            for (int i = getDetailsPnl().getServiceLevelCmbox().getItemCount() - 1; i >= 0; i--) {

                String currentItem = getDetailsPnl().serviceLevelMap.get(getDetailsPnl().getServiceLevelCmbox().getItemAt(i));

                // The currently selected service level is never removed, even if the table holds
                // more transactions than it allows.
                if (!serviceLvl.equals(currentItem)) {
                    try {
                        Long maxCreditTransactions = getInstrumentResolverThirdParty().getMaximumCreditTransactionsAllowed(accountId,
                                transferCurrency, currentItem, countryCode);

                        // If the number of transactions on the table is greater than
                        // the number of allowed transactions remove the service level
                        // entry from the combo
                        if ((maxCreditTransactions < getPayToPnl().getNoOfTransactionsOnTbl().intValue())) {
                            getDetailsPnl().getServiceLevelCmbox().removeItemAt(i);
                            // The map entry is removed with its combo item so that later lookups
                            // of the display text stay consistent with the combo.
                            getDetailsPnl().serviceLevelMap.remove(currentItem);
                        }
                    } catch (MultipleInstrumentFoundException ex) {
                        log.logp(Level.SEVERE, className, "getMaximumCreditTransactionsAllowed method",
                                "MULTIPLE INSTRUMENT FOUND");
                    } catch (NoInstrumentFoundException ex) {
                        log.logp(Level.SEVERE, className, "getMaximumCreditTransactionsAllowed method",
                                "NO INSTRUMENT FOUND");
                    } catch (InstrumentNotAvailableException ex) {
                        log.logp(Level.SEVERE, className, "getMaximumCreditTransactionsAllowed method",
                                "INSTRUMENT NOT AVAILBALE");
                    }
                }
            }
        }
        // This runs whether or not the loop above ran, so a combo with a single item always
        // disables service level selection.
        if (getDetailsPnl().getServiceLevelCmbox().getItemCount() == 1) {
            enableServiceLevel = false;
        }

        // Posting option needs at least two choices and at least one service level. When it ends
        // up disabled the options are still repopulated.
        if((getDetailsPnl().getPostingOptionCmbox().getItemCount() < 2) || getDetailsPnl().getServiceLevelCmbox().getItemCount() == 0) {
            enablePostingOption = false;
        }
        if(!enablePostingOption) {
            postingOptionsPopulate();
        }
        // Funding options are repopulated only when the resolver allows them, and before the count
        // check below, so the check sees the fresh list.
        if (enableFundingOption) {
			
        	fundingOptionsPopulate();
		}
     // Disable the funding option if there are fewer than two options
        if ((getDetailsPnl().getFundingOptionCmbox().getItemCount() < 2) || getDetailsPnl().getServiceLevelCmbox().getItemCount() == 0) {
			enableFundingOption = false;
		}
        //populate the class of entry here 
        if(getDetailsPnl().getClassOfEntryComboTable().isVisible() == false) {
        		populateClassOfEntry();
        }
        	

        getDetailsPnl().enablePostingOption(enablePostingOption);
        // Set the service level as enabled/disabled as per the criteria above
        getDetailsPnl().enableServiceLevel(enableServiceLevel);
        // When enableChargesPaidBy() is true, the charges paid by label, mandatory label and combo
        // are hidden outright instead of being enabled or disabled.
        if(!enableChargesPaidBy()) {
        	getDetailsPnl().enableChargesPaidBy(enableChargesBy);
        }
        else {
        	getDetailsPnl().getMandatoryChargesPaidByLbl().setVisible(false);
        	getDetailsPnl().getChargesPaidByLbl().setVisible(false);
        	getDetailsPnl().getChargesPaidByCmbox().setVisible(false);
        }
        getDetailsPnl().enableFundingOption(enableFundingOption);

        // check if it should be enable or disable according to bills
        if (getPayFromPnl().getSelectedAccountId() != null || getPayFromPnl().getSelectedTransferCurrency() != null) {
            boolean enableSelectBill = getInstrumentResolverThirdParty().checkBills(accountId, transferCurrency, 
                    serviceLvl);
            if (enableSelectBill) {
                getPayToPnl().getSelectBillBtn().setEnabled(true);
                isSelectBillBtnDisable = false;
            } else {
                isSelectBillBtnDisable = true;
                getPayToPnl().getSelectBillBtn().setEnabled(false);
            }
        }

        if (getPayFromPnl().getSelectedAccountId() != null && getPayFromPnl().getSelectedTransferCurrency() != null) {
            if (originalInstruction != null) {
                TransactionCRUDTO transactionCRUDTO = originalInstruction.getDebitTransactions().get(0);

                // Checking rate source type for additional beneficiary button
                if ((transactionCRUDTO.getRateSource() != null) && !"---".equals(transactionCRUDTO.getRateSource())) {
                    String rateRequestType = PaymentConstants
                            .getRateRequestType(transactionCRUDTO.getRateSource().toString().trim());
                    // Request for quote and Auto rate always enable ad hoc beneficiary, select
                    // beneficiary and upload. The resolver's import permission is not consulted
                    // here. A rate source that is null or "---" leaves these buttons unchanged.
                    if ("Request for quote".equalsIgnoreCase(rateRequestType)
                            || "Auto rate".equalsIgnoreCase(rateRequestType)) {
                        enableAdHocBeneficiary(true);
                        getPayToPnl().enableSelectBeneficiary(true);
                        getPayToPnl().enableUploadTnx(true);

                        if (transactionCRUDTO.getExchangeRate() != null) {
                            // The stored exchange rate goes to whichever help panel is showing,
                            // the auto rate one taking precedence.
                            if (getCurrencyDetailsPnl().getCurrencyDetailsAutoRateHelpPnl().isVisible()) {
                                getCurrencyDetailsPnl().getCurrencyDetailsAutoRateHelpPnl()
                                        .setExchangeRate(new BigDecimal(transactionCRUDTO.getExchangeRate()));
                            } else {
                                getCurrencyDetailsPnl().getCurrencyDetailsRequestHelpPnl()
                                        .setExchangeRate(new BigDecimal(transactionCRUDTO.getExchangeRate()));
                            }
                        }
                    } else {
                        getPayToPnl().getBtnUploadTx().setEnabled(enableBulkUpload);
                    }
                }

            } else {
                enableAdHocBeneficiary(true);
                getPayToPnl().enableSelectBeneficiary(true);

                getPayToPnl().getBtnUploadTx().setEnabled(enableBulkUpload);
            }

            // Apply value date link enabled condition
            if (getCurrentInstrument() != null && !getDetailsPnl().getValueDateTxt().getTxtDate().checkIfNull()
                    && (getDetailsPnl().getValueDateTxt().getTxtDate().validateDate() == null)) {
                getDetailsPnl().getLinkApply().setEnabled(true);
            } else {
                getDetailsPnl().getLinkApply().setEnabled(false);
            }
        } else {
            getDetailsPnl().getLinkApply().setEnabled(false);
        }
        
        

      // Fill in the bank country code for imported rows that have none
        ArrayList<Data> dataList = new ArrayList<Data>();
	    // Imported rows with no BankCountryCode take the uploaded beneficiary country code. Rows
	    // that already have one keep it.
	    if(importedTransactions != null && !importedTransactions.isEmpty() && accountId != null) {
			int tableRowCount = getPayToPnl().getTblPayments().getSBAbstractTable3().getRowCount();
			SBTableModel3 tableModel = getPayToPnl().getTblPayments().getSBAbstractTable3().getTableModel();
			
			for(int row = 0; row < tableRowCount; row++) {
				Data data = tableModel.getDataForRow(row);
				
				if(data.getValue("BankCountryCode") == null) {
					data.addValue("BankCountryCode", getUploadedBeneficiaryCountryCode());
					dataList.add(data);
				}
			}
		}
   
      boolean enableOffshoreDetails = getInstrumentResolverThirdParty().showOffshoreDetailsButton(accountId, 
        		transferCurrency, serviceLvl, countryCode);
        // Offshore details apply to a single beneficiary, so the button is enabled only when
        // exactly one row is selected.
        enableOffshoreDetails = enableOffshoreDetails 
                && getPayToPnl().getTblPayments().getSBAbstractTable3().getSelectedRowCount() == 1;
        getPayToPnl().getOffShoreDetailsBtn().setEnabled(enableOffshoreDetails);
        // Recalculated after the service level and FX controls above are settled.
        calculateDebitAmount();
        setDefaultShortName();
        // The reference length limit comes from the ordering account's country and is applied to
        // both the update field and every beneficiary reference.
        int maxLengthForRef = StatementReferenceUtil
                .getMaxLengthForCountry(getOrderingAccountCountryCode());
        getPayToPnl().getTxtUpdateReference().setMaxLength(maxLengthForRef);
        getPayToPnl().updateBenefRefMaxLength(maxLengthForRef);
    }

    protected void addCutOffTimeWrnMsg() {
        String[] params = { Internationalizer.getInstance().retrieveValue("INIThirdPartyPayment") };
        ArrayList<SBMessage> message = new ArrayList<>();
        message.add(new SBMessage(2,
                "WRNTnzCutOffTime", params));

        setMessages(message);
    }

    protected void calculateDebitAmount() {
        String debitAccountCurrency = getPayFromPnl().getSelectedAccountCurrency();
        String debitAmountString = null;
        
        BigDecimal totalTransferAmount = getPayToPnl().getTransferAmountTotal();

        if (totalTransferAmount == null) {
            if (debitAccountCurrency == null) {
                getPayFromPnl().getDebitAmountTxt().setText("");
            } else {
                debitAmountString = CurrencyDetails.getInstance().getFormattedAmount("0", debitAccountCurrency);
                getPayFromPnl().getDebitAmountTxt().setText(debitAmountString + " (" + debitAccountCurrency + ")");
            }
        } else if ((debitAccountCurrency != null) && debitAccountCurrency.equals(getPayFromPnl()
                .getSelectedTransferCurrency())) {


            debitAmountString = CurrencyDetails.getInstance().getFormattedAmount(totalTransferAmount.toString(),
                    debitAccountCurrency);
            getPayFromPnl().getDebitAmountTxt().setText(debitAmountString + " (" + debitAccountCurrency + ")");
        } else {
            BigDecimal debitAmount = calculateAmount(totalTransferAmount);
            debitAmountString = CurrencyDetails.getInstance().getFormattedAmount("0", debitAccountCurrency);

            if (debitAmount != null) {
                debitAmountString = CurrencyDetails.getInstance().getFormattedAmount(debitAmount.toString(),
                        debitAccountCurrency);
            }
            // Use the original debit amount value instead of the new value for the original transaction
			if (originalInstruction != null
					&& (("YES").equalsIgnoreCase(originalInstruction.getFxOnInstruction()))) {
				debitAmountString = CurrencyDetails.getInstance().getFormattedAmount(
						String.valueOf(originalInstruction.getDebitTransactions().get(index).getAccountCurrencyAmount()),
						debitAccountCurrency);
			}
            // With no debit account currency the text field is left unchanged.
            if (debitAccountCurrency != null) {
                getPayFromPnl().getDebitAmountTxt().setText(setDebitAmount(debitAccountCurrency, debitAmountString));
            }
        }

        // For a new instruction with auto rate or RFQ, outside domestic FX or cross-border, this
        // overrides any amount set above with a zero amount, since the rate is not yet known.
        if ((originalInstruction == null) &&  getCurrencyDetailsPnl().getFxType().getSelectedItem() != null && !isDomesticFxOrXborderPayment()
                && (getCurrencyDetailsPnl().getFxType().getSelectedItem().toString().equalsIgnoreCase(PaymentConstants
                .getRateRequestType("ATR")) || getCurrencyDetailsPnl().getFxType().getSelectedItem()
                .toString().equalsIgnoreCase(PaymentConstants.getRateRequestType("RFQ"))))  {
            // With Auto rate / RFQ a 0.0 debit amount is displayed
                getPayFromPnl().getDebitAmountTxt().setText("0.0" + " (" + debitAccountCurrency + ")");
        }

    }

    private String setDebitAmount(String debitAccountCurrency, String debitAmountString) {
        if (isDomesticFxOrXborderPayment()) {
			// For per-transaction FX the converted amount is computed by
			// calculateFXConvertedDebitAmount, and the passed string is still returned at the end.
			if (perTransaction != null)
                calculateFXConvertedDebitAmount();
            else if (entireInstruction != null) {


                if (getCurrencyDetailsPnl()
                        .getCurrencyDetailsRealTime().getRateRequestType().getSelectedItem() != null) {
                    // Exchange rate information, or a pre-booked deal with the checkbox ticked,
                    // replaces the amount with localized text and forces the exchange rate info
                    // panel visible.
                    if (isHideAmount()) {
                        // Show VerBiage for EII & Prebooked
                        String selectedRateRequestTypefrEntireInst = getCurrencyDetailsPnl()
                                .getCurrencyDetailsRealTime().getRateRequestType().getSelectedItem().toString();
                        Boolean selectedCheckBox = getCurrencyDetailsPnl()
                                .getCurrencyDetailsRealTime().getExchangeRateInfoCheckBox().isSelected();
                        if (("Exchange rate Information".equalsIgnoreCase(selectedRateRequestTypefrEntireInst))
                                ||  ("Pre booked deal".equalsIgnoreCase(selectedRateRequestTypefrEntireInst) && selectedCheckBox)) {
							getCurrencyDetailsPnl()
                                    .getCurrencyDetailsRealTime().getExchangeRateInfoCheckBox().setSelected(true);

									getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getPreBookedCurrencyDetails(null)
											.getExchangeRateInfoPanel().setVisible(true);
									
							return Internationalizer.getInstance().retrieveValue("PAY_INIhideDebitAmount");

                        } else {
							return "0.00" + " (" + debitAccountCurrency + ")";
                        }
                    }
                    else return (debitAmountString + " (" + debitAccountCurrency + ")");
                }
                // Entire-instruction FX with no rate request type selected shows a zero amount.
                return "0.00" + " (" + debitAccountCurrency + ")";
            }

        }
        return (debitAmountString + " (" + debitAccountCurrency + ")");
    }
    
    /**
     * Returns the input unchanged unless the Currency Details tab is enabled. For domestic FX or
     * cross-border it sums TransferAmount times the row's rate in Double arithmetic. For example,
     * rows of 100 at 18.5 and 50 at 18.0 give 1850 + 900 = 2750.
     */
    public BigDecimal calculateAmount(BigDecimal transferAmountTotal) {
        if (getTabbedPane().isEnabledAt(1)) {
        	if(isDomesticFxOrXborderPayment()){
				SBAbstractTable3 table = getPayToPnl().getTblPayments().getSBAbstractTable3();
        		int rowCount = table.getRowCount();
        		Double exchangeRate = 0.0;
        		Double totalDebitAmount = 0.0;	
         		for(int rowNumber = 0; rowNumber < rowCount; rowNumber++) {
           			// Rates are used only when the map holds exactly one entry per table row. If
           			// none qualify, the input total is returned.
           			if(exchangeRateMap.get(String.valueOf(rowNumber)) != null && exchangeRateMap.size() == rowCount) {
           				Double debitAmount = Double.valueOf(table.getTableModel().getAbsoluteValueAt(rowNumber,
                                          "TransferAmount").toString());
           			    exchangeRate = (double)exchangeRateMap.get(String.valueOf(rowNumber)); 
           			    debitAmount = debitAmount * exchangeRate;
           			    totalDebitAmount+=debitAmount;
        		        transferAmountTotal = BigDecimal.valueOf(totalDebitAmount);
           				 
           			}
           		}
        	
        	}
        	else {
            transferAmountTotal = getCurrencyDetailsPnl().calculateDebitAmount(transferAmountTotal);
        }
        }
        return transferAmountTotal;
    }
    /**
     * Averages the per-row rates over the table row count. For example, 18.5 and 18.0 over two
     * rows give 18.25. With no rows, Double division by zero yields NaN or infinity rather than
     * throwing.
     */
    public Double calculateExchangeRate() {
    	SBAbstractTable3 table = getPayToPnl().getTblPayments().getSBAbstractTable3();
		int rowCount = table.getRowCount();
		Double exchangeRate = 0.0;
		Double totalExchangeRate = 0.0;	
 		for(int i = 0; i < exchangeRateMap.size(); i++) {
       			if(exchangeRateMap.get(String.valueOf(i)) != null && exchangeRateMap.size()>0) {
       			    exchangeRate = (double)exchangeRateMap.get(String.valueOf(i));      			}
     			 totalExchangeRate += exchangeRate;
     		        
       			 
       			}   		
    	
		return totalExchangeRate/rowCount;
    }

    /**
     * Must be called before performInstrumentResolverQuery, which sends this query. Only debit
     * accounts are requested for the given payment profile.
     */
    public void setupInstrumentResolverQuery(Long paymentTypeEntityKey) {
        queryTO = new PaymentAccountQueryTO();
        queryTO.setCreditAccountsInd(false);
        queryTO.setCustomerPaymentProfileKey(paymentTypeEntityKey);
        queryTO.setBankingServiceName("ThirdPartyPayment");
    }

    /**
     * Replaces instrumentResolver with one built from the freshly fetched account list, mapped to
     * the common SetupPaymentScreenTO type.
     */
    public void performInstrumentResolverQuery() {

        setupPaymentScreenTO = (SetupPaymentScreenTO) (Object) FlowFactory.getInstance().getFlowController().getTO(
                "TPPPaymentAccountList", queryTO);
        instrumentResolver = InstrumentFactory.getInstrumentResolverThirdParty(
                (za.co.sb.payments.common.to.instruction.SetupPaymentScreenTO) DozerMapper.map(setupPaymentScreenTO,
        		za.co.sb.payments.common.to.instruction.SetupPaymentScreenTO.class));
    }
	


}
