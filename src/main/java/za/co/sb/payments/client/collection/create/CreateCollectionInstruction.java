/*
 * Drives the Swing screen that captures a collection instruction. It validates the details,
 * collect-to and collect-from panels, then turns them into an InstructionCRUDTO with one credit
 * transaction and one debit transaction per table row. On submit that instruction is wrapped in an
 * InstructionGroupCRUDTO; on add-to-batch it is sent alone. Issues coming back from the flow
 * controller pass through overrideIssues, which may show dialogs, rebuild the instruction and set
 * performSubmitAgain so that notifyActionDone fires the same action again. A request token,
 * renewed on reset and on each issue round, stops one token from being submitted twice. Returns
 * from the import, ad hoc debtor, error report and cut-off options screens refill the table or
 * fire the submission again.
 */
package za.co.sb.payments.client.collection.create;

import java.math.BigDecimal;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;

import za.co.sb.cashmanutils.to.TypeCastTransferObject;
import za.co.sb.core.client.components.calendar.SBDateFormattedField;
import za.co.sb.core.client.components.combobox.SBJComboBox;
import za.co.sb.core.client.components.dialog.SBI18NDisplayDialog;
import za.co.sb.core.client.components.navigation.FlowFactory;
import za.co.sb.core.client.components.navigation.SBMessage;
import za.co.sb.core.client.components.navigation.ScreenComponent;
import za.co.sb.core.client.components.table.SBTableModel3;
import za.co.sb.core.client.coreexceptions.TanzaniteBusinessException;
import za.co.sb.core.client.coreexceptions.TanzaniteRuntimeException;
import za.co.sb.core.client.internationalizer.Internationalizer;
import za.co.sb.core.client.logging.factory.LoggerFactory;
import za.co.sb.core.client.logging.util.CommonLogUtil;
import za.co.sb.core.client.utils.timezone.DateConverter2;
import za.co.sb.core.client.utils.timezone.SBDateFormats;
import za.co.sb.core.client.utils.timezone.SBTimeZones;
import za.co.sb.core.common.to.IssueFinder;
import za.co.sb.core.common.to.IssueTO;
import za.co.sb.core.datamodel.Data;
import za.co.sb.core.to.AbstractCRUDTO;
import za.co.sb.core.to.TransferObject;
import za.co.sb.payments.client.collection.issuemapper.IssueMapper;
import za.co.sb.payments.collectionservice.cva.to.InstructionCRUDTO;
import za.co.sb.payments.collectionservice.cva.to.InstructionCRUDTOList;
import za.co.sb.payments.collectionservice.cva.to.InstructionGroupCRUDTO;
import za.co.sb.payments.collectionservice.cva.to.InstructionTO;
import za.co.sb.payments.collectionservice.cva.to.InstrumentTO;
import za.co.sb.payments.collectionservice.cva.to.InstrumentTransactionTypeTO;
import za.co.sb.payments.collectionservice.cva.to.OverallCollectionLimitsTO;
import za.co.sb.payments.collectionservice.cva.to.TransactionCRUDTO;
import za.co.sb.payments.customerpaymenttypeservice.to.CollectionTypeCRUDTO;
import za.co.sb.payments.customerpaymenttypeservice.to.CollectionTypeTO;
import za.co.sb.payments.customerpaymenttypeservice.to.CustomerPaymentTypeUnpaidTO;
import za.co.sb.payments.customerpaymenttypeservice.to.UnpaidOptionQueryTO;
import za.co.sb.payments.customerpaymenttypeservice.to.UnpaidOptionTO;
import za.co.sb.payments.cva.utils.GenerateTokenUtil;
import za.co.sb.payments.cva.utils.instrumentresolver.exceptions.MultipleInstrumentFoundException;
import za.co.sb.payments.cva.utils.instrumentresolver.exceptions.NoInstrumentFoundException;
import za.co.sb.payments.to.unpaidoption.UnpaidPostingOption;
import za.co.sb.payments.unpaidoptionservice.to.AccountInfoListTO;
import za.co.sb.payments.unpaidoptionservice.to.AccountInfoQueryTO;
import za.co.sb.payments.unpaidoptionservice.to.AccountInfoTO;

public class CreateCollectionInstruction extends AbstractCreateCollectionInstruction implements ScreenComponent {

    /**
     * Group wrapper built on SubmitCollection. While it is non-null, getCRUDTO returns it instead
     * of the single instruction; AddToBatch sets it back to null.
     */
    private InstructionGroupCRUDTO instructionGroupCRUDTO;
    /**
     * Instruction built by prepareCRUDTO and reused across retries, so flags set while handling
     * issues carry into the next build. setCRUDTO also sets it from flow results, and
     * overrideIssues inspects instruction issues only while it is non-null.
     */
    protected InstructionCRUDTO createdInstructionCRUDTO = null;
    private final String className = CreateCollectionInstruction.class.getName();
    private final Logger log = LoggerFactory.getLoggerComponent().getLogger(className);

    /**
     * Set to true in overrideIssues when the user accepts submitting past the cut-off. Nothing in
     * this class sets it back, so every later build uses the calculated date and every later
     * submission is flagged as awaiting the next business day.
     */
    private boolean cutOffTimeExceeded=false;
    /**
     * Set when the user accepts a warning in overrideIssues. notifyActionDone clears it and fires
     * the action again, and showIssues shows nothing while it is true.
     */
    private boolean performSubmitAgain = false;
    /**
     * Instruction-level messages gathered in overrideIssues and shown through setErrorMessages; it
     * stays null until the first issue round.
     */
    private List<SBMessage> listErrorMessages = null;
    /**
     * Transactions in error, taken from IssueMapper. A non-empty map enables the transaction
     * report button and adds the ERRTransactionErrors message.
     */
    private Map mapTransErrors = null;

    /**
     * True once the cut-off processing options screen has been fired, so that showIssues does not
     * also push the pending error messages.
     */
    private boolean showMessageFlag;
    /**
     * Debit transactions taken from the table when the error report opens; cleared before
     * successful transactions are put back.
     */
    private List<TransactionCRUDTO> trxnListFromTable;
    /**
     * Copied from the current instrument just before the cut-off processing options screen is
     * fired.
     */
    private String instructionReleaseOption;
  
	public String getInstructionReleaseOption() {
		return instructionReleaseOption;
	}

	/**
	 * Every token already used for SubmitCollection; Set.add returning false marks a repeated
	 * request.
	 */
	private Set<String> tokens = new HashSet<String>();
    
    /**
     * Current request token. reset and overrideIssues replace it, so a retry after an issue round
     * is not treated as a repeat.
     */
    private String token;


	public void setInstructionReleaseOption(String instructionReleaseOption) {
		this.instructionReleaseOption = instructionReleaseOption;
	}

	/**
	 * Transactions reported as successful after the error report; setupForNotifyReturn uses them
	 * to refill the table.
	 */
	private List<TransactionCRUDTO> successfultransactionList=new ArrayList<TransactionCRUDTO>();
	/**
	 * Submission mechanism written on each instruction this screen sends, on both submit and add
	 * to batch.
	 */
	private String ONLINE_CAPTURE ="Online capture";

    /**
     * Returns the screen to a blank state: messages, panels and the tracking days selection are
     * cleared, the submit, batch and report buttons are disabled, the Mandates column is hidden
     * and the short name and service level are set to null. A fresh token is issued so the next
     * submit passes the repeat check.
     */
    @Override
    public void reset() {
        resetMessage();
        getDetailsPnl().reset();
        getCollectToPnl().reset();
        getCollectFromPnl().reset();
        getSubmitBtn().setEnabled(false);
        getAddToBatchBtn().setEnabled(false);
        getTransactionReportBtn().setEnabled(false);
        getCollectToPnl().setVisibleCreditReferenceLbl();
        getCollectFromPnl().getTransactionsTbl().getSBAbstractTable3().hideColumn("Mandates");
        setShortName(null);
        setServiceLevel(null);
        showOrHideColumns();
        // Index -1 leaves the tracking days reference combo with no selection.
        getCollectFromPnl().getUpdateTrackingDaysReference().setSelectedIndex(-1);
        token = GenerateTokenUtil.getNewRequestToken();
    }

    /**
     * Clears field error markers on the details and collect-to panels; validateScreen calls it
     * before each check.
     */
    public void resetError() {
        getDetailsPnl().resetError();
        getCollectToPnl().resetError();
    }

    public void initializeScreen() {
        // Leave Empty as we will be using fetch method
    }

    /**
     * Builds the components, disables the NIB fields, resets the screen and sets up the instrument
     * resolver query for the current profile only when no resolver exists yet. Any exception
     * raised here is replaced by a TanzaniteRuntimeException carrying the ERRloadingFailure key.
     */
    public void initializeAndLayoutComponents() {
        try {
            initialize();
            getCollectFromPnl().setNibFieldsEnabled(false);
            reset();
            if (instrumentResolver == null) {
                setupInstrumentResolverQuery(getCollectionProfileEntityKey());
            }
        } catch (Exception e) {
            throw new TanzaniteRuntimeException("ERRloadingFailure");
        }
    }

    /**
     * Loads the collection type detail for the current profile through the CVACollectionTypeDetail
     * flow call into collectionTypeDetailTO, and runs the resolver query when no resolver exists
     * yet. It returns null because the loaded state lives in fields, which the later methods read.
     */
    @Override
    public Object fetchInitializationData() {
        CollectionTypeTO collectionTypesTO = new CollectionTypeTO();
        collectionTypesTO.setCollectionTypeName(getCollectionProfileEntityName());
        collectionTypesTO.setCollectionTypeKey(getCollectionProfileEntityKey());
        collectionTypeDetailTO = (CollectionTypeCRUDTO) FlowFactory.getInstance().getFlowController().getTO("CVACollectionTypeDetail", collectionTypesTO);

        if (instrumentResolver == null) {
            performInstrumentResolverQuery();
        }

        return null;
    }

    /**
     * Applies the fetched data to the panels. The glasspane is turned off while listeners are
     * wired, the credit account table is filled and the collection type details are applied, then
     * turned back on. Mandates and ErrorReason stay hidden until rows need them.
     */
    public void setInitializationDataOnScreen(Object dataFromFetch) {
        FlowFactory.getInstance().getFlowController().deactivateGlasspane();
        getDetailsPnl().setCollectionTypeName(getCollectionProfileEntityName());
        setupListeners();
        addAllListeners();
        populateCreditAccountTable();
        getCollectionTypeDetails();

        getDetailsPnl().getValueDateTxt().requestFocusInWindow();
        // The submission code field starts hidden on this screen.
        getDetailsPnl().getSubmissionCodeField().setVisible(false);
        FlowFactory.getInstance().getFlowController().activateGlasspane();
        getCollectFromPnl().getTransactionsTbl().getSBAbstractTable3().hideColumn("Mandates");
        getCollectFromPnl().getTransactionsTbl().getSBAbstractTable3().hideColumn("ErrorReason");

        // isSyncDebit is computed from the service level combo's selected text at this point;
        // overrideIssues later reads it when deciding whether to offer the cut-off options.
        isSyncDebit = "Sync Debit and Credit".equals(getDetailsPnl().getServiceLevelCmbox().getSelectedItem());
    }

    /**
     * Returns the group after a submit. Otherwise it returns the single instruction, with its
     * unique id reset to 0 as notifyAction also does.
     */
    @Override
    public AbstractCRUDTO getCRUDTO() {

        if (instructionGroupCRUDTO != null) {
            return instructionGroupCRUDTO;
        }
        instructionCRUDTO.setUniqueId(new Long(0L));
       
        return instructionCRUDTO;

    }

    /**
     * Takes the transfer object returned by the flow. A group result exposes its first instruction
     * as createdInstructionCRUDTO and sets the success message key depending on whether
     * getAuthProfileKey is null. A single instruction result replaces both instruction fields.
     */
    public void setCRUDTO(TransferObject arg0) {
        if (arg0 != null) {
            if (arg0 instanceof InstructionGroupCRUDTO) {
                instructionGroupCRUDTO = (InstructionGroupCRUDTO) arg0;
                // Only index 0 is read, matching the one instruction that notifyAction puts in the
                // group's list.
                createdInstructionCRUDTO = (InstructionCRUDTO) instructionGroupCRUDTO.getInstructionCRUDTOList().getInstructionListCRUDTO().get(0);
                if(collectionTypeDetailTO.getAuthProfileKey()== null){
                    instructionGroupCRUDTO.setIssueKey("PAY_MSGCollectionSuccessWOAudit");
                } else {
                    instructionGroupCRUDTO.setIssueKey("PAY_MSGCollectionSuccess");
                }
            }
            if (arg0 instanceof InstructionCRUDTO) {
                createdInstructionCRUDTO = (InstructionCRUDTO) arg0;
                instructionCRUDTO = createdInstructionCRUDTO;
            }
        }
    }

    /**
     * Checks the screen before the named action runs; returning false stops the action. Debtor and
     * upload actions are checked against the instrument's debit transaction maximum. Submit and
     * add to batch are checked against each panel, the unpaid option and the short name. The
     * limits view is checked against the account and value date. Any other action passes.
     */
    public boolean validateScreen(String action) {
        resetMessage();
        resetError();

        if ("SelectDebtor".equals(action) || "Addadhocdebtor".equals(action) || "UploadTransactions".equals(action)) {
            try {
                // Check the maximum number of transactions
                Long maxTransactions = instrumentResolver.getMaximumDebitTransactionsAllowed(getCollectToPnl().getSelectedAccountId(),
                        getCollectToPnl().getSelectedTransferCurrency(), getDetailsPnl().getSelectedServiceLevel(),getSelectedDebtorCountryCode());

                // If maximum has been reached, prevent user from adding more debit transactions
                if (maxTransactions.intValue() == getCollectFromPnl().getTransactionsTbl().getSBAbstractTable3().getRowCount()) {
                    // Only equality counts: with a maximum of 50 and 50 rows the message names the
                    // collection and 50, and adding is disabled. With 49 rows the action goes
                    // ahead.
                    setMessage(new SBMessage(0, "ERRmaxNoTransactionExeededForInstruction", new String[] {
                            Internationalizer.getInstance().retrieveValue("INICollection"), maxTransactions.toString() }));
                    // Disable debtor, upload buttons
                    getCollectFromPnl().enableSelectDebtor(false);
                    getCollectFromPnl().enableAdHocDebtor(false);
                    getCollectFromPnl().enableUploadTnx(false);

                    return false;
                }
            } catch (MultipleInstrumentFoundException ex) {
                // Finding several instruments is only logged, and the action continues.
                log.warning("za.co.sb.payments.client.instrumentresolver.exceptions.MultipleInstrumentFoundException thrown : " + ex);
            } catch (NoInstrumentFoundException ex) {
                // Finding no instrument disables the debtor and upload buttons and stops the
                // action without a message.
                log.logp(Level.SEVERE, className, "getMaxNoOfTransactions method", "NO INSTRUMENT FOUND");
                // Disable debtor, upload buttons
                getCollectFromPnl().enableSelectDebtor(false);
                getCollectFromPnl().enableAdHocDebtor(false);
                getCollectFromPnl().enableUploadTnx(false);
                return false;
            }
        }
        if ("SubmitCollection".equals(action) || "AddToBatch".equals(action)) {
            List<SBMessage> errorMessages = new ArrayList<SBMessage>();

            try {
				// The details panel is checked against the resolver's threshold date. If that
				// lookup throws, the error is logged, the details panel adds nothing, and the
				// other panels still validate.
				errorMessages = getDetailsPnl().validatePanel(errorMessages,instrumentResolver.getThresholdDate());
			} catch (TanzaniteBusinessException tbex) {			
				
				log.logp(Level.SEVERE,className,"Prepare Instruction ",CommonLogUtil.stack2string(tbex));
			}
            // This check applies only when the default unpaid processing option is Yes and the
            // chosen unpaid option has no nominated account. If either the on-us or the off-us
            // option is not itemized, a warning asks whether to proceed. Cancel stops the action;
            // proceed sets both options to itemized on the shared unpaidOption, which
            // prepareCreditTransaction later replaces.
            if (unpaidOption != null && unpaidOption.getNominatedAccountKey() == null && defaultUnpaidProcessingOption != null && defaultUnpaidProcessingOption.equalsIgnoreCase("Yes")) {
                if (!unpaidOption.getOnUsOption().equals(UnpaidPostingOption.ONUS.Itemized.getType()) || (!unpaidOption.getOffUsOption().equals(UnpaidPostingOption.OFFUS.Itemized.getType()))) {
                    SBMessage message = new SBMessage(2, "WRNconsolidateUnpaidOptionNotSupported");
                    String[] options = { "INIproceed", "INIcancel" };
                    int returnValue = SBI18NDisplayDialog.showI18NOptionsDialog(message, "INIwarning", 0, 2, options);
                    if (returnValue != 0) {
                        return false;
                    }
                    unpaidOption.setOnUsOption(UnpaidPostingOption.ONUS.Itemized.getType());
                    unpaidOption.setOffUsOption(UnpaidPostingOption.OFFUS.Itemized.getType());
                }
            }
            // Passes the instrument's short name requirement to the collect-to panel before that
            // panel validates.
            getCollectToPnl().setShortNameRequiredAtInstrument(isShortNameRequiredAtInstrument());

            errorMessages = getCollectToPnl().validatePanel(errorMessages, isCreditReferenceMandatory);
            // Each panel is given the messages gathered so far and returns the list that later
            // checks continue with.
            errorMessages = (ArrayList) getCollectFromPnl().validatePanel(errorMessages, isDebitReferenceMandatory);

            String errMsgKey = "";
            SBJComboBox shortNameCbx = getCollectToPnl().getShortNameCbx();
            // A visible short name combo with no selection (index -1) is an error only when the
            // instrument requires a short name; otherwise any old error marker on the combo is
            // cleared.
            boolean shortNameIsNotSelected = shortNameCbx.isVisible() && shortNameCbx.getSelectedIndex() == -1;
            if (shortNameIsNotSelected && isShortNameRequiredAtInstrument()) {
                errMsgKey = "PAY_ERRselectShortName";
            }
            if (!errMsgKey.isEmpty()) {
                shortNameCbx.setInError(errMsgKey);
                errorMessages.add(new SBMessage(0, errMsgKey));
            } else {
                shortNameCbx.resetError();
            }
            // All gathered messages are shown together, so the user sees the errors from every
            // panel at once.
            if (!errorMessages.isEmpty()) {
                setMessages(errorMessages);
                return false;
            }
        }
        // The limits view needs a selected account and a present, well-formed value date. A
        // missing account returns false with no message, and so does a missing current instrument
        // after the date checks.
        if ("DoubleClickViewLimits".equals(action)) {
            ArrayList<SBMessage> errorMessages = new ArrayList<SBMessage>();
            if (getCollectToPnl().getSelectedAccountId() == null) {
                return false;
            }
            if (getDetailsPnl().getValueDateTxt().getTxtDate().checkIfNull()) {
                String[] params = { Internationalizer.getInstance().retrieveValue("INIvalueDate") };
                getDetailsPnl().getValueDateTxt().getTxtDate().setInError("gERRmandatoryField", params);
                errorMessages.add(new SBMessage(0, "gERRmandatoryField", params));
            } else if (getDetailsPnl().getValueDateTxt().getTxtDate().validateDate() != null) {
                String[] params = {Internationalizer.getInstance().retrieveValue("PAY_INIvalue"),getDetailsPnl().getValueDateTxt().getTxtDate().getPattern()};

                errorMessages.add(new SBMessage(0, "gERRinvalidDateFormat", params));
            }
            if (!errorMessages.isEmpty()) {
                setMessages(errorMessages);
                return false;
            }

            if(getCurrentInstrument()==null)
                return false;

        }
        return true;

    }

    /**
     * Prepares state for the action the flow controller is about to run. Navigation parameters are
     * cleared first so each action sets only its own. Each action ends with a deferred repaint of
     * the transactions table.
     */
    @Override
    public void notifyAction(String action) {
        resetNavigationParameters();
        if ("SelectDebtor".equals(action)) {
            prepareSelectDebtorNavParameters();
            // For EnDO the tracking days reference combo is emptied before a debtor is chosen.
            if ("EnDO".equalsIgnoreCase(getDetailsPnl().getSelectedServiceLevel())) {
                getCollectFromPnl().getUpdateTrackingDaysReference().removeAllItems();
            }
        }
        if ("Addadhocdebtor".equals(action)) {
            prepareCreateAdhocDebtorNavParameters();

        }
        if ("SubmitCollection".equals(action)) {
            // Set.add returns false when this token has already been submitted. A second
            // SubmitCollection without a reset or an issue round in between throws instead of
            // sending the instruction again.
            if(!tokens.add(token)){
                log.info("Duplicate request");
                throw new RuntimeException("Duplicate request was submitted");

            }
            // The group is created on the first submit and kept after that, so a limit warning
            // flag set on it in overrideIssues is still there on the retry. Either branch rebuilds
            // the instruction through prepareCRUDTO.
            if (instructionGroupCRUDTO == null) {
                instructionGroupCRUDTO = new InstructionGroupCRUDTO();
            }
            if (instructionGroupCRUDTO != null) {
                if(!instructionGroupCRUDTO.getLimitWarning()) {
                    this.prepareCRUDTO();
                    instructionCRUDTO = createdInstructionCRUDTO;
                } else {
                    this.prepareCRUDTO();
                    instructionCRUDTO = createdInstructionCRUDTO;
                }
            }
            // The group holds exactly this one instruction, so its total count is 1 and its
            // display amount and currency come from that instruction.
            InstructionCRUDTOList instructionCRUDTOList = new InstructionCRUDTOList();
            instructionCRUDTO.setUniqueId(new Long(0L));
            instructionCRUDTOList.addInstructionCRUDTO(instructionCRUDTO);
            instructionGroupCRUDTO.setTotalNoOfInstructions(instructionCRUDTOList.getInstructionListCRUDTO().size());
            instructionGroupCRUDTO.setCustomerPaymentProfileKey(getCollectionProfileEntityKey());
            instructionGroupCRUDTO.setInstructionCRUDTOList(instructionCRUDTOList);
            instructionGroupCRUDTO.setDisplayAmount(instructionCRUDTO.getDisplayAmount());
            setTransferCurrency();
            instructionGroupCRUDTO.setDisplayCurrency(getTransferCurrency());
            instructionGroupCRUDTO.setInstrumentClassification("Collection");
            // Creation time in epoch milliseconds, taken from the client clock.
            instructionGroupCRUDTO.setDateCreated((new Date()).getTime());
            instructionGroupCRUDTO.setAction("create");
            instructionCRUDTO.setSubmissionMechanism(ONLINE_CAPTURE);
            // Once the cut-off breach has been accepted, the group is flagged to await the next
            // business day.
            if (cutOffTimeExceeded) {
                instructionGroupCRUDTO.setAwaitingNextBusinessday(true);
            } 
        }
        // Add to batch sends the bare instruction: clearing the group makes getCRUDTO return
        // instructionCRUDTO, so the next-business-day flag goes on the instruction itself.
        if ("AddToBatch".equals(action)) {
            instructionGroupCRUDTO = null;
            this.prepareCRUDTO();
            instructionCRUDTO = createdInstructionCRUDTO;
            instructionCRUDTO.setSubmissionMechanism(ONLINE_CAPTURE);
            if (cutOffTimeExceeded) {
                instructionCRUDTO.setAwaitingNextBusinessday(true);
            }
        }
        if ("cancel".equals(action)) {
            // Copies the collection type name shown in the details panel back into the profile
            // entity name.
            setCollectionProfileEntityName(getDetailsPnl().getCollectionTypeName());
        }
        // Builds the limit query for the selected account, currency, instrument and value date,
        // and stores the FetchOverallCollectionLimits result in overallCollectionLimitsTO. If the
        // value date fails to parse, the error is only logged and a reused limitCheckerTO keeps
        // its previous execution date.
        if ("DoubleClickViewLimits".equals(action)) {
            if (limitCheckerTO == null)
                limitCheckerTO = new InstructionTO();
            limitCheckerTO.setFromAccount(getCollectToPnl().getAccountNumberComboTable().getSelectedItem().toString());
            limitCheckerTO.setInstructionClassificationType("Collections");
            try {
                limitCheckerTO.setExecutionDate(getDetailsPnl().getValueDateTxt().getSelectedDate(SBDateFormattedField.DateType.FROM_DATE).getTime());
            } catch (TanzaniteBusinessException e) {
                log.warning("TanzaniteBusinessException in CreateCollectionInstruction.notifyAction()" + e.getMessage());
            }
            limitCheckerTO.setPaymentType("Collection");
            limitCheckerTO.setCreditLimitKey(getCollectionProfileEntityKey().toString());
            limitCheckerTO.setTransferCurrency(getCollectToPnl().getSelectedTransferCurrency());

            // The amount is the debit total of the last built instruction, or zero when nothing
            // has been built yet.
            if (createdInstructionCRUDTO != null) {
                limitCheckerTO.setInstructionAmount(getBatchTotal(createdInstructionCRUDTO.getDebitTransactions()));
            } else {
                limitCheckerTO.setInstructionAmount(BigDecimal.ZERO);
            }
            limitCheckerTO.setInstrumentKey(getCurrentInstrument().getInstrumentID());
            limitCheckerTO.setAccountKey(getCollectToPnl().getSelectedAccountId());
            overallCollectionLimitsTO = (OverallCollectionLimitsTO) (Object) TypeCastTransferObject.typeCast(FlowFactory.getInstance().getFlowController().getTO("FetchOverallCollectionLimits", limitCheckerTO));
        }
        if ("ImportTransaction".equals(action)) {
            prepareImportTransactionNavParameters();
        }
        // Makes the built instruction visible to the error report screen and keeps the table's
        // debit transactions so they can be replaced when the successful ones come back.
        if ("TransactionErrorReportScreen".equals(action)) {
            instructionCRUDTO = createdInstructionCRUDTO;
            trxnListFromTable = getCollectFromPnl().prepareDebitTransactions(true,getCollectToPnl().getSelectedTransferCurrency());
        }

        // invokeLater queues the repaint on the event dispatch thread, so it runs after the
        // current event handling returns.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                getCollectFromPnl().getTransactionsTbl().getSBTable3().repaint();
            }
        });
    }

    /**
     * Fills createdInstructionCRUDTO from the panels in this order: instrument fields, execution
     * date, short name, per-row debit references, service type for AC and RM, debit transactions
     * with the instrument transaction type and EnDO tracking period, the single credit
     * transaction, totals and the early clearing flag. Business and parse errors are only logged
     * and leave the instruction partly filled.
     */
    public void prepareCRUDTO() {
        try {
            if (createdInstructionCRUDTO == null) {
                createdInstructionCRUDTO = new InstructionCRUDTO();
            }

            // Debtor references are updated before the details and table data are read below.
            updateDebtorRefForAC();

            createdInstructionCRUDTO.setAction("create");
            createdInstructionCRUDTO.setCustomerPaymentProfileKey(getCollectionProfileEntityKey());
            createdInstructionCRUDTO.setCustomerPaymentProfileName(getCollectionProfileName());
            InstrumentTO instrument = getCurrentInstrument();

            createdInstructionCRUDTO.setCollectionModel(instrument.getCollectionModel());

            createdInstructionCRUDTO.setInstrumentKey(instrument.getInstrumentID());
            createdInstructionCRUDTO.setInstrumentClassification(instrument.getInstrumentClassification());

            // After an accepted cut-off breach the details panel supplies a calculated date
            // instead of the date that was typed.
            if(cutOffTimeExceeded){
                createdInstructionCRUDTO = getDetailsPnl().prepareInstructionWithCalculatedDate(createdInstructionCRUDTO);
            } else{
                createdInstructionCRUDTO = getDetailsPnl().prepareInstruction(createdInstructionCRUDTO);
            }
       
            // The first execution date is kept as a copy, and later rebuilds do not change it. The
            // split choice R restores the date from this copy in setNotifyReturnDataOnScreen.
            if (createdInstructionCRUDTO.getExecutionDateCopy() == null) {
                createdInstructionCRUDTO.setExecutionDateCopy(createdInstructionCRUDTO.getExecutionDate());
            }
            // The selected short name is pushed to both this screen and the collect-from panel
            // before the debit transactions are prepared.
            String shortName = (String) getCollectToPnl().getShortNameCbx().getSelectedItem();
            setShortName(shortName);
            getCollectFromPnl().setShortName(shortName);


            List<Data> tableData = getCollectFromPnl().getTransactionsTbl().getSBAbstractTable3().getTableModel().getData();
            // Each table row gets its built debit reference under CounterPartyReferenceBuilt
            // before the debit transactions are prepared from the table.
            for (Data data : tableData) {

                String beneficiaryRef = buildDebitReference(data);
                data.addValue("CounterPartyReferenceBuilt", beneficiaryRef);

            }

            // AC and RM map to their service types with ACH processing; other service levels leave
            // both fields as they were.
            if ("AC".equals(getServiceLevel())) {
                createdInstructionCRUDTO.setServiceType("DDINP");
                createdInstructionCRUDTO.setProcessingMechanism("ACH");
            }
            if ("RM".equals(getServiceLevel())) {
                createdInstructionCRUDTO.setServiceType("RDINP");
                createdInstructionCRUDTO.setProcessingMechanism("ACH");
            }
            // The instrument transaction types are looked up for the selected account, currency,
            // service level and debtor country.
            List<TransactionCRUDTO> debitTransactions = getCollectFromPnl().prepareDebitTransactions(debitRefNotEditable,getCollectToPnl().getSelectedTransferCurrency());
            List<InstrumentTransactionTypeTO> instrumentTransactionTypeTOList = getInstrumentTransactionTypeList(getCollectToPnl().getSelectedAccountId(),
                    getCollectToPnl().getSelectedTransferCurrency(), getDetailsPnl().getSelectedServiceLevel(), getCollectFromPnl().getSelectedDebtorCountryCode());
            int debitRow = 0;

            for (TransactionCRUDTO debitTransactionCRUDTO : debitTransactions) {
            	
                // Every debit uses the first instrument transaction type. If the first key is
                // null, the debit keeps no type and gets no tracking period. An empty list throws
                // IndexOutOfBoundsException, which the catches below do not handle.
                Long instrumentTransactionTypeKey = instrumentTransactionTypeTOList.get(0).getInstrumentTransactionTypeKey();
                if (instrumentTransactionTypeKey != null) {
                    debitTransactionCRUDTO.setInstrumentTxType(instrumentTransactionTypeKey);
                    debitTransactionCRUDTO.setInstrumentTxTypeForced(false);
                    debitTransactionCRUDTO.setInstrumentTxTypeName("Normal");

                    // For EnDO, debits are matched to table rows by position: debit 0 reads the
                    // TrackingPeriod cell of row 0, and so on. That value is mapped through
                    // getTrackingPeriodMap. Debits past the table's row count get no tracking
                    // period.
                    if ("EnDO".equalsIgnoreCase(getDetailsPnl().getSelectedServiceLevel())) {
                        Map<String, String> trackingPeriodMap = getTrackingPeriodMap();

                        int tableRowCount = getCollectFromPnl().getTransactionsTbl().getSBAbstractTable3().getRowCount();
                        if (debitRow < tableRowCount) {
                            SBTableModel3 tableModel = getCollectFromPnl().getTransactionsTbl().getSBAbstractTable3().getTableModel();
                            debitTransactionCRUDTO.setTrackingPeriod(trackingPeriodMap.get(tableModel.getAbsoluteValueAt(debitRow, "TrackingPeriod")));
                        }

                    }
                }
                debitRow++;

            }
            // Splitting is requested only when the instrument allows it and the user chose S. A
            // null or R choice sends false, although the choice itself is still stored below.
            createdInstructionCRUDTO.setIsInstructionSplitAllowed(isSplitAllowedOnInstrument && userSelectedToSplitInstruction != null && "S".equals(userSelectedToSplitInstruction));
            createdInstructionCRUDTO.setDebitTransactions(debitTransactions);
            // The debit count is the table's row count, converted to a Long through its String
            // form.
            createdInstructionCRUDTO.setTotalNumberOfDebitTxns(new Long(String.valueOf(getCollectFromPnl().getTransactionsTbl().getSBAbstractTable3().getRowCount())));
            createdInstructionCRUDTO.setCreditTransactions(prepareCreditTransaction());
            createdInstructionCRUDTO.setCurrency(getCollectToPnl().getSelectedTransferCurrency());
            // The display amount is the total of the debit transactions just attached.
            createdInstructionCRUDTO.setDisplayAmount(getBatchTotal(createdInstructionCRUDTO.getDebitTransactions()));
            createdInstructionCRUDTO.setSelectedInstructionProcessingOption(userSelectedToSplitInstruction);
            // Early clearing validation needs all three: Y on the instrument's first transaction
            // type, the collection type's setting, and the user not having turned it off at the
            // early clearing warning in overrideIssues.
            boolean isEarlyVetEnabled = "Y".equalsIgnoreCase(((InstrumentTransactionTypeTO) getCurrentInstrument().getInstrumentTransactionTypeTOs().get(0)).getEarlyClearingValidation()) &&
            collectionTypeDetailTO.isEarlyClearingValidation() && !disableEarlyVetsValidation;
            createdInstructionCRUDTO.setEarlyClearingValidation(isEarlyVetEnabled);           

            // The account key comes from the single credit transaction built above.
            createdInstructionCRUDTO.setAccountKey(((TransactionCRUDTO) createdInstructionCRUDTO.getCreditTransactions().get(0)).getAccountKey());
            createdInstructionCRUDTO.setDisableearlyClearingCheck(disableEarlyVetsValidation);            
        } catch (TanzaniteBusinessException ex) {
            log.logp(Level.SEVERE, className, "TanzaniteBusinessException", CommonLogUtil.stack2string(ex));
        } catch (ParseException ex) {
            log.logp(Level.SEVERE, className, "ParseException", CommonLogUtil.stack2string(ex));
        }

    }

    /**
     * Builds the one credit transaction from the collect-to panel and attaches unpaid handling. It
     * fetches each unpaid option key that applies to the selected service level. The first option
     * without a nominated account ends the search; options whose BIC and currency match the
     * selected account are also collected. Exactly one match applies its options, and fills in
     * nominated account details when it has a nominated account. Zero or several matches fall back
     * to itemized on-us and off-us.
     */
    public List<TransactionCRUDTO> prepareCreditTransaction() {

        List<TransactionCRUDTO> creditTransactions = new ArrayList<TransactionCRUDTO>();

        TransactionCRUDTO creditTransactionCRUDTO = new TransactionCRUDTO();
        creditTransactionCRUDTO.setAction("create");
        creditTransactionCRUDTO.setTransactionType("C");
        creditTransactionCRUDTO = getCollectToPnl().prepareCreditTransaction(creditTransactionCRUDTO);    
        UnpaidOptionQueryTO unpaid = new UnpaidOptionQueryTO();
        List<UnpaidOptionTO> unpaidOptionList = new ArrayList<UnpaidOptionTO>();
        if (collectionTypeDetailTO.getCustPaymentTypeUnapids() != null) {
            Map<Long, String> unpaidMap = new HashMap<Long, String>();
            List<Long> unpaidKeyList = new ArrayList<Long>();
            for (int i = 0; i < collectionTypeDetailTO.getCustPaymentTypeUnapids().size(); i++) {
                // Matching uses contains, so a stored service level string that contains the
                // selected level counts as a match. The map keeps one entry per unpaid option key;
                // a repeated key keeps the last service level seen.
                if (((CustomerPaymentTypeUnpaidTO) collectionTypeDetailTO.getCustPaymentTypeUnapids().get(i)).getServiceLevel().contains(getDetailsPnl().getSelectedServiceLevel())) {
                    unpaidMap.put(((CustomerPaymentTypeUnpaidTO) collectionTypeDetailTO.getCustPaymentTypeUnapids().get(i)).getUnpaidOptionKey(), ((CustomerPaymentTypeUnpaidTO) collectionTypeDetailTO.getCustPaymentTypeUnapids().get(i)).getServiceLevel());
                }
            }
            unpaidKeyList.addAll(unpaidMap.keySet());
            if (!unpaidKeyList.isEmpty()) {
                for (int i = 0; i < unpaidKeyList.size(); i++) {
                    unpaid.setUnpaidOptionKey(unpaidKeyList.get(i));

                    // A zero key is skipped. Each fetch overwrites the shared unpaidOption field,
                    // which validateScreen reads on the next submit.
                    if (unpaid.getUnpaidOptionKey() != 0) {
                        unpaidOption = (UnpaidOptionTO) TypeCastTransferObject.typeCast(FlowFactory.getInstance().getFlowController().getTO("fetchpaymentTypeUnpaidOptionList", unpaid));
                        if (unpaidOption != null && unpaidOption.getNominatedAccountKey() == null) {
                            unpaidOption.setServiceLevel(unpaidMap.get(unpaidKeyList.get(i)));
                            createdInstructionCRUDTO.setEnhancedUnpaidNarrativeValue(unpaidOption.getEnhancedUnpaidNarrative());
                            unpaidOptionList.add(unpaidOption);
                            // break ends the key loop, so matches found before this one stay in
                            // the list alongside it.
                            break;
                        } else if (unpaidOption != null && unpaidOption.getBic().equals(getCollectToPnl().getSelectedAccountBankCode()) && unpaidOption.getCurrencyCode().equals(getCollectToPnl().getSelectedAccountCurrency())) {

                            unpaidOption.setServiceLevel(unpaidMap.get(unpaidKeyList.get(i)));
                            createdInstructionCRUDTO.setEnhancedUnpaidNarrativeValue(unpaidOption.getEnhancedUnpaidNarrative());
                            unpaidOptionList.add(unpaidOption);
                        }
                    }
                }
            }
        }
        // Example: two options with a matching BIC and currency give a list of size 2, so both
        // unpaid options default to itemized even though unpaidOption holds the last one fetched.
        if (unpaidOptionList.size() == 1) {
            unpaidOption=unpaidOptionList.get(0); 
            if (unpaidOption != null) {
                if (unpaidOption.getNominatedAccountKey() != null) {
                    AccountInfoQueryTO query = new AccountInfoQueryTO();
                    query.setAgreementKey(unpaidOption.getNominatedAccountKey());
                    // The nominated account's details are copied from the first returned account
                    // whose key equals the nominated key; with no such account they stay unset,
                    // while the unpaid options are still applied.
                    AccountInfoListTO accountListResult = (AccountInfoListTO) (Object) FlowFactory.getInstance().getFlowController().getTO("fetchAccountDetails", query);
                    List<AccountInfoTO> list = accountListResult.getAccounts();
                    for (AccountInfoTO e : list) {
                        if (e.getAccountKey().equals(unpaidOption.getNominatedAccountKey().longValue())) {
                            creditTransactionCRUDTO.setNominatedAccountCurrency(e.getCurrency());
                            creditTransactionCRUDTO.setNominatedAccountName(e.getAccountName());
                            creditTransactionCRUDTO.setNominatedAccountOwnerName(e.getAccountOwnerName());
                            creditTransactionCRUDTO.setNominatedAccountSortCode(e.getSortCode());
                            creditTransactionCRUDTO.setNominatedAccountSwiftBICCode(e.getBICSwift());
                            creditTransactionCRUDTO.setNominatedAccountNumber(e.getAccountNumber());
                            break;
                        }
                    }
                    creditTransactionCRUDTO.setUnpaidOnUsOption(unpaidOption.getOnUsOption());
                    creditTransactionCRUDTO.setUnpaidOffUsOption(unpaidOption.getOffUsOption());
                    creditTransactionCRUDTO.setUnpaidServiceLevel(unpaidOption.getServiceLevel());    
                } else {
                    creditTransactionCRUDTO.setUnpaidOnUsOption(unpaidOption.getOnUsOption());
                    creditTransactionCRUDTO.setUnpaidOffUsOption(unpaidOption.getOffUsOption());
                    creditTransactionCRUDTO.setUnpaidServiceLevel(unpaidOption.getServiceLevel());
                }
                
            }
        } else {
            creditTransactionCRUDTO.setUnpaidOnUsOption(UnpaidPostingOption.ONUS.Itemized.getType());
            creditTransactionCRUDTO.setUnpaidOffUsOption(UnpaidPostingOption.OFFUS.Itemized.getType());
        }
        creditTransactions.add(creditTransactionCRUDTO);

        return creditTransactions;
    }

    /**
     * When the import screen returns with anything other than Close, an import error is shown if
     * there is one. Otherwise the imported debit transactions get their class of entry, fill the
     * table and enable the report button. Both cases mark the schema as validated. Returning from
     * the error report clears the instruction's debit list.
     */
    public void notifyReturn(String arg0) {
        if (arg0.equals("ImportTransaction") && getReturnAction() != null && !getReturnAction().equalsIgnoreCase("Close")) {
            if (errorMsg != null) {
                showInformationMessage(errorMsg, errorParams);
                setSchemaValidated(true);
            } else if (instructionCRUDTO != null) {
                List<TransactionCRUDTO> dataFrompopup = instructionCRUDTO.getDebitTransactions();
                setClassOfEntryAfterImport(dataFrompopup);
                populateCollectionInstructionTable(dataFrompopup);
                getTransactionReportBtn().setEnabled(true);
                setSchemaValidated(true);
            }
        }
        if (arg0.equals("TransactionErrorReportScreen")) {
            setFromErrorReportScreen(true);
            // This clears the list inside instructionCRUDTO; the table snapshot in
            // trxnListFromTable was taken separately in notifyAction.
            instructionCRUDTO.getDebitTransactions().clear();
        }
    }

    /**
     * After the error report, a non-empty success list clears the snapshot taken on entry and
     * refills the table from those transactions. A null or empty list leaves the table as it was.
     */
    @Override
    public void setupForNotifyReturn(String originalActionKey) {
        if (originalActionKey.equalsIgnoreCase("TransactionErrorReportScreen")) {
            successfultransactionList=getSuccessfultransactionList();
            if(successfultransactionList != null && !successfultransactionList.isEmpty()){
                trxnListFromTable.clear();
                populateCollectionInstructionTable(successfultransactionList);
            }
        }
    }

    /**
     * Returns no data; return handling happens in setupForNotifyReturn and
     * setNotifyReturnDataOnScreen.
     */
    public Object fetchNotifyReturnData(String originalActionKey) {
        return null;
    }

    /**
     * Completes returns from other screens: it adds an ad hoc debtor row and repaints later,
     * disables the report button after the error report, and acts on the choice made on the
     * cut-off processing options screen.
     */
    public void setNotifyReturnDataOnScreen(String originalActionKey, Object dataFromFetch) {
        if ("AddadhocdebtorId".equals(originalActionKey)) {
            addAdhocDebtorToTable();
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    getCollectFromPnl().getTransactionsTbl().getSBTable3().repaint();
                }
            });
        }
        if (originalActionKey.equals("TransactionErrorReportScreen")) {
            getTransactionReportBtn().setEnabled(false);
        }
        if ("CollectionCutOffProcessingOptions".equals(originalActionKey)) {
            performSubmitAgain = false;
            // A null choice turns the cut-off popup back on, clears the split and breach flags and
            // shows the pending error messages.
            if (userSelectedToSplitInstruction == null) {
                setFireCutOffPopUp(true);
                setCanProceed(false);
                setSplitFlag(false);
                setOffUsBreach(false);
                setOnUsBreach(false);
                setErrorMessages();
            } else {
                
                // R restores the execution date copied when the instruction was first built. The
                // value date field then shows whatever execution date the instruction now holds,
                // in the short server-time format.
                if ("R".equals(userSelectedToSplitInstruction)) {
                      createdInstructionCRUDTO.setExecutionDate(createdInstructionCRUDTO.getExecutionDateCopy());
                }
                String valueDateString = DateConverter2.renderDateAsString(new Date(createdInstructionCRUDTO.getExecutionDate()), SBDateFormats.SHORT,SBDateFormats.NONE, SBTimeZones.SERVER);
                getDetailsPnl().getValueDateTxt().getTxtDate().setText(valueDateString);
               
                // The remembered action is fired again, except that a SubmitCollection with the
                // split choice S is fired as AddToBatch.
                if("SubmitCollection".equals(crudActionKey)){
                    String actionKey="SubmitCollection";
                    if(userSelectedToSplitInstruction != null && "S".equals(userSelectedToSplitInstruction) && "SubmitCollection".equals(crudActionKey)){
                        actionKey="AddToBatch";
                    }
                    FlowFactory.getInstance().getFlowController().fireAction(actionKey);
                }
                if("AddToBatch".equals(crudActionKey)){
                    FlowFactory.getInstance().getFlowController().fireAction("AddToBatch");
                }
            }

        }
    }

    /**
     * Handles the issues returned for actionKey and decides whether to go on. Known codes become
     * messages or proceed/cancel dialogs; accepting a dialog usually rebuilds or flags the
     * instruction and sets performSubmitAgain and canProceed. Remaining instruction issues become
     * messages for showIssues. It returns true only in the no-instruction branch, when the user
     * submits and no issue is left after the 60380 ones are removed; every other path returns
     * false.
     */
    public boolean overrideIssues(String actionKey, List<IssueTO> issues) {
        showMessageFlag=false;
        issueValidator=issues;
        this.performSubmitAgain = false;
        // Retry flags start cleared on each round, and any highlighting of cut-off breached rows
        // from the previous round is removed.
        canProceed = false;
        boolean limitMsgDisplayed = false;
        setShortName(null);
        if(isHighlightedTransaction){
            isHighlightedTransaction = false;
            resetHighlightedTransaction();
        }
        // A fresh token lets the resubmission pass the repeat check in notifyAction.
        token = GenerateTokenUtil.getNewRequestToken();
        if (createdInstructionCRUDTO != null) {
       
            IssueTO issue;
            List<IssueTO> instrErrorIssueTO = new ArrayList<IssueTO>();
            IssueMapper issueMapper = new IssueMapper(issues);
            // Only non-transactional issues become messages here; transaction issues go into
            // mapTransErrors and are reached through the report button.
            instrErrorIssueTO = issueMapper.getAllNonTransactionalIssues();
           
            listErrorMessages = new ArrayList<SBMessage>();
            mapTransErrors = issueMapper.getAllTransInError();
            if(mapTransErrors.size() > 0){
                getTransactionReportBtn().setEnabled(true);
                instructionCRUDTO = createdInstructionCRUDTO;
            }
           
            // Check for ERROR: BussinessCheck against issue code 180100
            if ((issue = IssueFinder.findIssue("HistoryOrm", "180100", instrErrorIssueTO)) != null) {
                // Proceeding turns off early clearing validation and rebuilds the instruction. A
                // resubmission is scheduled unless the current action is AddToBatch.
                SBMessage message = new SBMessage(2, "WRNnoEarlyClearing");
                FlowFactory.getInstance().getFlowController().deactivateGlasspane();
                String[] options = { "INIproceed", "INIcancel" };
                int returnValue = SBI18NDisplayDialog.showI18NOptionsDialog(message, "INIwarning", 0, 2, options);
                FlowFactory.getInstance().getFlowController().activateGlasspane();

                if (returnValue == 0) {
                    disableEarlyVetsValidation = true;
                    prepareCRUDTO();
                    if(!"AddToBatch".equals(action)){
                      performSubmitAgain=true;
                    }
                    canProceed = true;
                }
            }
            // check for ERROR: BussinessCheck against issue code 120003
            if ((issue = IssueFinder.findIssue("HistoryOrm", "120003", instrErrorIssueTO)) != null) {

                String collection = Internationalizer.getInstance().retrieveValue("PAY_INIcollTypes");
                // The maximum shown is the issue's fifth message parameter (index 4). The issue is
                // then removed so it is not listed again in raw form below.
                String max = issue.getMessageParams()[4];
                String[] params={collection,max};
                listErrorMessages.add(new SBMessage(0, "ERRmaxNoTransactionExeededForInstruction", params));
                instrErrorIssueTO.remove(issue);
            }

            // Check for ERROR: BussinessCheck against issue code 120031
            if ((issue = IssueFinder.findIssue("HistoryOrm", "120031", instrErrorIssueTO)) != null) {
                // Each known limit issue is swapped for its own message key and removed from the
                // list that is copied below.
                listErrorMessages.add(new SBMessage(0, "ERRCLNotSufficient"));
                instrErrorIssueTO.remove(issue);
            }

            // Check for ERROR: BussinessCheck against issue code 120034
            if ((issue = IssueFinder.findIssue("HistoryOrm", "120034", instrErrorIssueTO)) != null) {
                listErrorMessages.add(new SBMessage(0, "ERRNoCreditLimit"));
                instrErrorIssueTO.remove(issue);
            }
            

            // When 190120 is present, a 60361 issue is dropped without a dialog. Otherwise 60361
            // offers the execution date now held by the instruction in place of the date the user
            // entered.
            if(IssueFinder.hasIssue("HistoryOrm", "190120", issues)){
                IssueTO valueDateNotBusinessDayIssue = IssueFinder.findIssue("HistoryOrm", "60361", instrErrorIssueTO);
                if (valueDateNotBusinessDayIssue != null) {
                    instrErrorIssueTO.remove(valueDateNotBusinessDayIssue);
                }
            }else if (IssueFinder.hasIssue("HistoryOrm", "60361", issues)) {
                String valueDateString = DateConverter2.renderDateAsString(new Date(createdInstructionCRUDTO.getExecutionDate()), SBDateFormats.SHORT,SBDateFormats.NONE, SBTimeZones.SERVER);
                String[] options = { "INIproceedWithProposedDate", "INIcancelAmendDate" };
                String oldDate = getDetailsPnl().getValueDateTxt().getTxtDate().getText();
                String[] params={oldDate,valueDateString};
                SBMessage message = new SBMessage(2, "WRNvalueDateChanged",params);
                FlowFactory.getInstance().getFlowController().deactivateGlasspane();
                int returnValue = SBI18NDisplayDialog.showI18NOptionsDialog(message, "INIwarning", 0, 2, options);
                FlowFactory.getInstance().getFlowController().activateGlasspane();
                // Accepting writes the proposed date into the value date field and rebuilds the
                // instruction. It then records the previously selected date as the submitted date
                // and flags the value date as changed before the resubmission. The 60361 issue
                // itself is not removed, so it is also added to the messages below.
                if (returnValue == 0) {                      
                    Date previousValueDate = null;
                    try {
                        previousValueDate = getDetailsPnl().getValueDateTxt().getSelectedDate(SBDateFormattedField.DateType.FROM_DATE);
                    } catch (TanzaniteBusinessException e) {
                        log.log(Level.SEVERE,e.getMessage(),e);
                    }
                    getDetailsPnl().getValueDateTxt().getTxtDate().setText(valueDateString);
                    updateDebtorRefForAC();
                    this.prepareCRUDTO();
                    createdInstructionCRUDTO.setSubmittedDate(previousValueDate);
                    createdInstructionCRUDTO.setValueDateChanged(true);
                    performSubmitAgain = true;
                    canProceed = true;
                }
            }
                
            // Each remaining instruction issue is passed on with its code, text, domain,
            // parameters and constraint.
            for (IssueTO errorIssueTO : instrErrorIssueTO) {
                listErrorMessages.add(new SBMessage(0, errorIssueTO.getMessageCode(), errorIssueTO.getMessage(), errorIssueTO.getDomain(), errorIssueTO.getMessageParams(), errorIssueTO.getConstraint()));
            }
            // limitMsgDisplayed lets only the first matching check among 120027, 120028 and
            // 2411001/2411002 show its dialog. These checks look at the full issue list.
            // Proceeding sets the limit warning on the instruction, and on the group when one
            // exists.
            if (IssueFinder.hasIssue("HistoryOrm", "120027", issues)&&!limitMsgDisplayed) {
                limitMsgDisplayed = true;
                String[] buttonOptions = { "INIproceed", "INIcancel" };
                FlowFactory.getInstance().getFlowController().deactivateGlasspane();
                int returnValue = SBI18NDisplayDialog.showI18NOptionsDialog("WRNdoYouWishToProceed", "INIwarning", 0, 2, buttonOptions, issues);
                FlowFactory.getInstance().getFlowController().activateGlasspane();
                if (returnValue == 0) {
                    performSubmitAgain = true;
                    canProceed = true;
                    createdInstructionCRUDTO.setLimitWarning(true);
                    if (instructionGroupCRUDTO != null) {
                        instructionGroupCRUDTO.setLimitWarning(true);
                    }
                }

            }
            if (IssueFinder.hasIssue("HistoryOrm", "120028", issues)&&!limitMsgDisplayed) {
                limitMsgDisplayed = true;
                String[] buttonOptions = { "INIproceed", "INIcancel" };

                FlowFactory.getInstance().getFlowController().deactivateGlasspane();
                int returnValue = SBI18NDisplayDialog.showI18NOptionsDialog("WRNdoYouWishToProceed", "INIwarning", 0, 2, buttonOptions, issues);
                FlowFactory.getInstance().getFlowController().activateGlasspane();
                if (returnValue == 0) {
                    performSubmitAgain = true;
                    canProceed = true;
                    createdInstructionCRUDTO.setLimitWarning(true);
                    if (instructionGroupCRUDTO != null) {
                        instructionGroupCRUDTO.setLimitWarning(true);
                    }
                }

            }

            if ((IssueFinder.hasIssue("HistoryOrm", "2411001", issues)||
                    IssueFinder.hasIssue("HistoryOrm", "2411002", issues)) &&!limitMsgDisplayed) {
                limitMsgDisplayed = true;
                String[] buttonOptions = { "INIproceed", "INIcancel" };
                FlowFactory.getInstance().getFlowController().deactivateGlasspane();
                int returnValue = SBI18NDisplayDialog.showI18NOptionsDialog("WRNdoYouWishToProceed", "INIwarning", 0, 2, buttonOptions, issues);
                FlowFactory.getInstance().getFlowController().activateGlasspane();
                if (returnValue == 0) {
                    performSubmitAgain = true;
                    canProceed = true;
                    createdInstructionCRUDTO.setLimitWarning(true);
                    if (instructionGroupCRUDTO != null) {
                        instructionGroupCRUDTO.setLimitWarning(true);
                    }
                }

            }
                                 
            // Issue 60380 first records the split indexes. If the instrument's release option
            // contains R, the breached transactions are highlighted and a proceed dialog is shown;
            // proceeding fires the cut-off processing options screen whatever the split
            // conditions. Without R, that screen is fired only when splitFlag, fireCutOffPopUp and
            // split-allowed all hold and the instruction is not sync debit.
            if(IssueFinder.hasIssue("HistoryOrm","60380", issues)){
                updateSplitInstructionIndexes(issues);
                if(getInstrumentTO()!=null && getInstrumentTO().getInstructionReleaseOption()!=null && getInstrumentTO().getInstructionReleaseOption().contains("R")){
                	highlightCutOffBreachedTransaction(issueMapper);
                	setHighlightedTransaction(true);
                	String []availableOptions={"INIproceed","INIcancel"};          
                    SBMessage infoMessage = new SBMessage(2, "WRNcutOffBreachedHighLightedTransaction");
                    FlowFactory.getInstance().getFlowController().deactivateGlasspane();
                    int value = SBI18NDisplayDialog.showI18NOptionsDialog(infoMessage, "INIcutOffTimeBreach", 0, 2,availableOptions);
                    FlowFactory.getInstance().getFlowController().activateGlasspane();
                    if(value == 0) {
                    	// crudActionKey remembers the action so that setNotifyReturnDataOnScreen
                    	// can fire it again once the options screen returns.
                    	if(fireCutOffPopUp && isSplitAllowedOnInstrument && !isSyncDebit){
                    		showMessageFlag=true;
                        	fireCutOffPopUp=false;
                        	performSubmitAgain=true;
                    		crudActionKey=actionKey;
                    		 setInstructionReleaseOption(getCurrentInstrument().getInstructionReleaseOption());
                    		FlowFactory.getInstance().getFlowController().fireAction("CollectionCutOffProcessingOptions");
                    	}else {   
                    		showMessageFlag = true;
                    		fireCutOffPopUp = false;
                    		performSubmitAgain = true;
                    		crudActionKey = actionKey;
                    		 setInstructionReleaseOption(getCurrentInstrument().getInstructionReleaseOption());
                    		FlowFactory.getInstance().getFlowController().fireAction("CollectionCutOffProcessingOptions");
                    	}
                    }    
                }  else if(splitFlag && fireCutOffPopUp && isSplitAllowedOnInstrument && !isSyncDebit){
                	showMessageFlag = true;
                	fireCutOffPopUp = false;
                	performSubmitAgain = true;
            		crudActionKey = actionKey;
            		 setInstructionReleaseOption(getCurrentInstrument().getInstructionReleaseOption());
            		FlowFactory.getInstance().getFlowController().fireAction("CollectionCutOffProcessingOptions");
                }
            }
        } else {
            // With no built instruction, the user is asked whether to submit past the cut-off.
            // Submitting removes every 60380 issue, sets cutOffTimeExceeded and schedules a
            // resubmission.
            String[] buttonOptions = { "INIsubmit", "INIcancel" };
            FlowFactory.getInstance().getFlowController().deactivateGlasspane();
            String[] params={"Value Date"};
            SBMessage message = new SBMessage(2, "WRNcutOffTimeBreachNoSplit", params);
            int returnValue = SBI18NDisplayDialog.showI18NOptionsDialog(message, "INIwarning", 0, 2, buttonOptions);
            FlowFactory.getInstance().getFlowController().activateGlasspane();
            if (returnValue == 0) {
                // Removing through the iterator lets the list change while it is being walked.
                Iterator<IssueTO> iterator=issues.iterator();
                while (iterator.hasNext()) {
                    IssueTO issueObj = iterator.next();
                    if ("60380".equals(issueObj.getMessageCode())) {
                        iterator.remove();
                    }
                }
                performSubmitAgain = true;
                cutOffTimeExceeded =true;
                canProceed = true;
                // True only if no other issue remains once the 60380 ones are gone.
                return issues.isEmpty();
            }
           
        }
        return false;
    }

    /**
     * Fires the action again once when overrideIssues asked for a retry. The flag is cleared
     * first, so the retry repeats only if a new issue round sets it again.
     */
    @Override
    public void notifyActionDone(String actionKey) {
        if ("SubmitCollection".equals(actionKey)) {
            if (performSubmitAgain) {
                this.performSubmitAgain = false;
                FlowFactory.getInstance().getFlowController().fireAction("SubmitCollection");
            }

        } else if ("AddToBatch".equals(actionKey) && performSubmitAgain) {
            this.performSubmitAgain = false;
            FlowFactory.getInstance().getFlowController().fireAction("AddToBatch");

        }
    }
    /**
     * Tells the flow whether to show issues itself. It returns false while a retry is pending, or
     * when this screen has its own messages, which it shows here unless the cut-off options screen
     * was fired. Otherwise it returns true.
     */
    public boolean showIssues() {
        if(performSubmitAgain){
        	return false;
        }else if ((listErrorMessages != null && !listErrorMessages.isEmpty())||(mapTransErrors != null && !mapTransErrors.isEmpty() )) {
           if(!showMessageFlag){
               setErrorMessages();
           }
           return false;
        }else {
            return true;
        }
    }

    /**
     * Yes (index 0) lets the cancel go ahead by returning false; any other result stops it.
     */
    public boolean abortCancelEvent() {

        String[] options = { "INIyes", "INIno" };

        int returnValue = SBI18NDisplayDialog.showI18NOptionsDialog("gWRNcancel", "INIwarning", 0, 2, options);

        if (returnValue == 0) {

            return false;

        }

        return true;
    }

    /**
     * Uses the same gWRNcancel confirmation as cancel: Yes lets going back proceed, and any other
     * result stops it.
     */
    public boolean abortBackEvent() {

        String[] options = { "INIyes", "INIno" };

        int returnValue = SBI18NDisplayDialog.showI18NOptionsDialog("gWRNcancel", "INIwarning", 0, 2, options);

        if (returnValue == 0) {

            return false;

        }

        return true;
    }
    /**
     * Requires overrideIssues to have created mapTransErrors and listErrorMessages, because both
     * are null before the first issue round. It adds ERRTransactionErrors when some transactions
     * failed, enables the report button and shows the whole list.
     */
    private void setErrorMessages(){
        
        if(mapTransErrors.size() > 0){
            listErrorMessages.add(new SBMessage(0, "ERRTransactionErrors"));
            getTransactionReportBtn().setEnabled(true);
        }        
        setMessages(listErrorMessages);
    } 
    
    
    public List<TransactionCRUDTO> getTransactionCRUDList() {
        return this.transactionCRUDList;
    }

    public void setTransactionCRUDList(List<TransactionCRUDTO> transactionCRUDList) {
        this.transactionCRUDList = transactionCRUDList;
    }

    public InstructionGroupCRUDTO getInstructionGroupCRUDTO() {
        return instructionGroupCRUDTO;
    }

    public void setInstructionGroupCRUDTO(InstructionGroupCRUDTO instructionGroupCRUDTO) {
        this.instructionGroupCRUDTO = instructionGroupCRUDTO;
    }
    
    /**
     * Sets the superclass action field, which overrideIssues compares with AddToBatch.
     */
    public void setAction(String action) {
        super.action= action;     
       
    }
    
    /**
     * setupForNotifyReturn reads this list through the getter when the error report returns.
     */
    public List<TransactionCRUDTO> getSuccessfultransactionList() {
        return successfultransactionList;
    }
    public void setSuccessfultransactionList(List<TransactionCRUDTO> successfultransactionList) {
        this.successfultransactionList = successfultransactionList;
    }
}
