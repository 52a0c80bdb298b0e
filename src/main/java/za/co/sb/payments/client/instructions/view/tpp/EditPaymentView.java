package za.co.sb.payments.client.instructions.view.tpp;

import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.mapstruct.factory.Mappers;
import za.co.sb.core.client.components.navigation.SBMessage;
import za.co.sb.core.client.components.navigation.ScreenComponent;
import za.co.sb.core.client.coreexceptions.TanzaniteRuntimeException;
import za.co.sb.core.client.logging.factory.LoggerFactory;
import za.co.sb.core.client.logging.util.CommonLogUtil;
import za.co.sb.payments.client.view.DocumentSightPopUp;
import za.co.sb.payments.common.to.BankingServiceAttributeListTO;
import za.co.sb.payments.instructionservice.to.BOPSynthesisDetailsTO;
import za.co.sb.payments.instructionservice.to.BillerListTO;
import za.co.sb.payments.instructionservice.to.InstructionCRUDTO;
import za.co.sb.payments.instructionservice.to.InstructionGroupDetailsTO;
import za.co.sb.payments.instructionservice.to.InstrumentTO;
import za.co.sb.payments.instructionservice.to.TransactionCRUDTO;
import za.co.sb.payments.instructionservice.to.TransferDocTO;
import za.co.sb.payments.interfacemapper.BeneficiaryServiceMapper;
import za.co.sb.payments.interfacemapper.CustomerPaymentTypeServiceMapper;

/**
 * Screen for editing a payment. The constructor builds the components in create mode, and reset()
 * returns the screen to a fresh state.
 */
public class EditPaymentView extends AbstractPaymentView implements ScreenComponent {

    /**
     * Resolved once per class load through MapStruct and shared by every instance.
     */
    private static final BeneficiaryServiceMapper BENEFICIARY_SERVICE_MAPPER = Mappers.getMapper(BeneficiaryServiceMapper.class);

    private static final String UNIQUE_COLUMN_ID = "UniqueColumnID";
    protected BankingServiceAttributeListTO bankingServiceAttributeListTO;
    private InstructionCRUDTO updatedInstructionCRUDTO = null;
    private InstrumentTO instrumentTO = null;
    protected DocumentSightPopUp documentSightPopUp = new DocumentSightPopUp();

    private boolean performSubmitAgain = false;
    private List<SBMessage> listErrorMessages = null;
    private Map mapTransErrors = null;
    private boolean disclaimerValidatorEnable = false;
    private final String className = RepairPaymentView.class.getName();
    private final Logger log = LoggerFactory.getLoggerComponent().getLogger(className);
    private boolean cutOffTimeExceeded = false;

    private static final String SUBMISSION_FLAG_UPDATED = "Updated";

    private boolean shouldDisplayMT101SuccessMsg = false;

    private int issueCountforMT101Warining = 0;

    private static final String ACCEPT_QUOTE = "accept";

    private String dealConfirmationStatus = null;
    private String crudActionKey = "";
    private boolean repopulateCRUDTOFlag = true;
    private boolean msgClearFlag = false;
    private boolean isAddToBatch = false;

    private static final String AUTO_RATE = "ATR";
    private static final String REQUEST_FOR_QUOTE= "RFQ";

    public Boolean payAlertsEnabled = false;
    public boolean pensionFundEnabled = false;
    boolean dispensation = false;
    private String paymentTypeName = null;
    private String copyAction;

    // Urgent transaction type warning state
    private boolean showUrgentTransactionTypeWarning = true;
    private boolean isUrgentTransactionTypeWarningDispayed = false;

    public boolean payAlertsEnabledCPT = false;
    public boolean payAlertsEnabledAdhocBeneficiary = false;
    private boolean payAlertCPTAndInstrument = false;

    int countShowFXWrnAngola = 0;
    
    // When set, reset also blanks the transfer currency and beneficiary
    Boolean blankTransferCurrencyBeneficiary = false;

   private boolean payCodeErrorExist =false;

    private static final String SERVICE_LEVEL_SYNC_CREDIT = "Synchronised";
    private static final String SERVICE_LEVEL_SYNC_CREDIT_AND_DEBIT= "Value dated";

    private boolean hideSelectBillIndicator;

    List<TransferDocTO> docSightDetailsTO = null;

    boolean docEnabled;

    private boolean billerValidationIndicator   = false;
    private boolean billerFXValidationIndicator = false;

    private static final String SBZAZAJJ_CROSSBORDER_PAYMENT ="SBZAZAJJCrossBorderPayment";
    private static final String SBZAZAJJ_DOMESTIC_PAYMENT_FXBASE ="SBZAZAJJDomesticPaymentFXBase";
    private static final String SBZAZAJJ_DOMESTIC_PAYMENT_FXNONBASE ="SBZAZAJJDomesticPaymentFXNonBase";
    private static final String SBZAZAJJ_DOMESTIC_PAYMENT_NONBASE ="SBZAZAJJDomesticPaymentNonBase";
    private static final String COMMA =",";
	private BillerListTO billerListTO=null;

	private String accountNumber;

	private String billerTenderType = null;

	private boolean hideBenCheck;

	private String accountNumOrIban;

	private String instructionReleaseOption;

	private static String BEFT = "BEFT";

	public EditPaymentView() {

		super();
		// Any failure while building the screen is logged with its stack trace and rethrown as an
		// unchecked error with the "ERRloadingFailure" key, so a half-built view is never
		// returned.
		try {

            this.initialize();
   			// Runs after initialize(), which must have created the details panel first.
   			getDetailsPnl().initializeComponentsForCreate();

		} catch (Exception ex) {
			log.logp(Level.SEVERE, className, "RepairPaymentView - Constructor ", CommonLogUtil.stack2string(ex));
			throw new TanzaniteRuntimeException("ERRloadingFailure");
		}
	}

	public boolean isHideSelectBillIndicator() {
		return hideSelectBillIndicator;
	}

	
	public void setHideSelectBillIndicator(boolean hideSelectBillIndicator) {
		this.hideSelectBillIndicator = hideSelectBillIndicator;
	}
	
	BOPSynthesisDetailsTO bopSynthesisDetails = null;
	protected InstructionGroupDetailsTO instructionGroupDetailsTO = null;

	protected TransactionCRUDTO transCRUDTOforPBD = null;

	private static final String RATE_REQUEST_TYPE = "Request for quote";
	private static final String TAX_OBLIGATION = "TaxObligation";
	private static final String TAX_CATEGORY = "TaxCategory";
	private static final String REGION_NAME = "RegionName";
	private static final String ADDITIONAL_INFO = "AdditionalPaymentInfo";
	private static final String DOC_UPLOAD = "Upload";
	private static final String SUPPORTING_DOCUMENT = "SupportingDocument";

	/**
	 * @return the transCRUDTOforPBD
	 */
	public TransactionCRUDTO getTransCRUDTOforPBD() {
		return transCRUDTOforPBD;
	}

	/**
	 * @param transCRUDTOforPBD
	 *            the transCRUDTOforPBD to set
	 */
	public void setTransCRUDTOforPBD(final TransactionCRUDTO transCRUDTOforPBD) {
		this.transCRUDTOforPBD = transCRUDTOforPBD;
	}
	
	/**
	 * Resolved once per class load through MapStruct and shared by every instance.
	 */
	private static final CustomerPaymentTypeServiceMapper PAYMENTTYPE_SERVICE_MAPPER = Mappers.getMapper(CustomerPaymentTypeServiceMapper.class);


	@Override
	public void reset() {
			// Listeners are detached before the panels are cleared and repopulated, so the resets
			// and populateScreen() do not fire change handlers. They are attached again only after
			// populateScreen().
			removeAllListeners();
			getDetailsPnl().reset();
			getPayFromPnl().reset();
			getPayToPnl().reset();
			getCurrencyDetailsPnl().reset();
			// The tab at index 1 and the transaction report button stay disabled until the screen
			// is filled again.
			getTabbedPane().setEnabledAt(1, false);
			getTransactionReportBtn().setEnabled(false);
			// Starts the upload counter from zero for the new entry.
			uploadCount = 0;
			getPayToPnl().getTblPayments().getSBAbstractTable3().hideColumn("Bop");
			getPayToPnl().getTblPayments().getSBAbstractTable3().hideColumn("PaymentReason");
			populateScreen();
			addAllListeners();
			addToBatchBtn.setEnabled(true);
			// The blanking runs after listeners are reattached, so any handlers on those fields
			// fire for it.
			if (blankTransferCurrencyBeneficiary) {
				blankTransferCurrencyAndBeneficiary();
			}
			setShortName(null);
			// Clear the PRN details added in the table
			this.getBillPRNValuesAdded().clear();
			// The cleared list is replaced with the PRNs returned by getBillPRNsInBatchForReset().
			this.setBillPRNValuesAdded(getBillPRNsInBatchForReset());
			this.getSarsBillActionDates().clear();
			// Re-arms the urgent transaction type warning so it can be shown once more for the
			// next entry.
			showUrgentTransactionTypeWarning = true;
			isUrgentTransactionTypeWarningDispayed = false;
	}

}
