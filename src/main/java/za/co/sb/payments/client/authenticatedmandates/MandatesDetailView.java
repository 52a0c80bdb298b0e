/*
 * Shows one mandate instruction as a read-only screen. The screen has a grid of labelled fields,
 * four tabs (creditor, debtor, collection and audit trail) and a bar of action, print and
 * navigation buttons. A caller sets selectedInstructionKey and builds the components with
 * initializeAndLayoutComponents. fetchInitializationData then loads the instruction and its
 * history through the flow controller, and setInitializationDataOnScreen copies them into the
 * labels and sets the buttons from the instruction's status. notifyAction records register and
 * edit choices and prepares a copy with codes turned into descriptions for printing, exporting and
 * the audit report. Every component is built on its first getter call and then reused, so each
 * later population writes into the same labels.
 */
package za.co.sb.payments.client.authenticatedmandates;

import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.SerializationUtils;

import za.co.sb.cashmanutils.common_utils.StringUtils;
import za.co.sb.core.client.components.border.SBI18NTitledBorder;
import za.co.sb.core.client.components.button.SBNavButton;
import za.co.sb.core.client.components.containers.FluentGridBagHelper;
import za.co.sb.core.client.components.containers.SBI18NTabbedPane;
import za.co.sb.core.client.components.containers.SBPanel;
import za.co.sb.core.client.components.field.FillBehavior;
import za.co.sb.core.client.components.field.StateAwareField;
import za.co.sb.core.client.components.label.SBLabel;
import za.co.sb.core.client.components.navigation.FlowFactory;
import za.co.sb.core.client.components.navigation.ScreenComponent;
import za.co.sb.core.client.internationalizer.Internationalizer;
import za.co.sb.core.client.utils.featuretoggle.FeatureToggleEnhanced;
import za.co.sb.core.client.utils.timezone.DateConverter2;
import za.co.sb.core.client.utils.timezone.SBDateFormats;
import za.co.sb.core.client.utils.timezone.SBTimeZones;
import za.co.sb.core.common.to.EntityKeyQueryTO;
import za.co.sb.core.common.to.IssueTO;
import za.co.sb.core.datamodel.Data;
import za.co.sb.core.datamodel.DataImpl;
import za.co.sb.core.to.AbstractCRUDTO;
import za.co.sb.payments.client.mandates.MandateAuditTrailView;
import za.co.sb.payments.client.mandates.MandateCollectionDetailsView;
import za.co.sb.payments.client.mandates.MandateConstants;
import za.co.sb.payments.client.mandates.MandateCreditorDetailsView;
import za.co.sb.payments.client.mandates.MandateDebtorDetailsView;
import za.co.sb.payments.common.client.utils.PaymentFeatureToggleConstants;
import za.co.sb.payments.mandatesservice.to.MandateBatchTO;
import za.co.sb.payments.mandatesservice.to.MandateCollectionHistoryListTO;
import za.co.sb.payments.mandatesservice.to.MandateHistoryTO;
import za.co.sb.payments.mandatesservice.to.MandateHistoryTOList;
import za.co.sb.payments.mandatesservice.to.MandateInstructionTO;

/**
 * A GridBagLayout panel that holds the selected instruction, its history list and the lazily built
 * widgets as its state. Its getters create each widget once, so the same label objects carry data
 * from one population to the next.
 */
public class MandatesDetailView extends SBPanel implements ScreenComponent {

	public static final String FAP_AUDIT = "CollectionsMandateBatchAudit";
	public static final String FAP_AUTHORISE = "CollectionsMandateBatchAuthorise";
	private static final long serialVersionUID = 1L;
	private SBPanel mandateDetails;

	private StateAwareField subDateSWF;
	private SBLabel desiredSubDateTF;
	private SBLabel defaultValueTemplL;

	private StateAwareField mandateInitiationDate;
	private SBLabel mandateInitiationDateTF;

	private StateAwareField macField;
	private SBLabel macTF;
	private StateAwareField trackingReq;
	private SBLabel trackingReqCB;
	private SBLabel amendmentReasonLabel;
	private StateAwareField amendmentReason;
	
	private SBLabel cancellationReasonLabel;
	private StateAwareField cancellationReason;
	
	private SBLabel suspensionReasonLabel;
	private StateAwareField suspensionReason;

	private SBI18NTabbedPane tabbedPane;
	private MandateDebtorDetailsView debtorDetailsPanel;
	private MandateCreditorDetailsView creditorDetailsPanel;
	private MandateCollectionDetailsView collectionDetailsPanel;
	private MandateAuditTrailView auditTrailViewPanel;

	private SBPanel buttonPanel;
	private SBNavButton printButton;
	private SBNavButton printHistoryButton;
	private SBNavButton exportButton;
	private SBNavButton backToListButton;

	private StateAwareField authenticationType;
	private SBPanel authenticationLbl;
	private StateAwareField authenticationChannel;
	private SBLabel authenticationChannelLbl;
	private SBLabel authenticationTypeLbl;
	/**
	 * Only ever assigned through the setter. fetchInitializationData returns it unchanged and
	 * loads nothing into it.
	 */
	protected MandateBatchTO selectedMandateBatchTO;
	private MandateInstructionTO selectedMandateInstructionTO;
	private StateAwareField mandateRefNumbrField;
	private SBLabel mandateRefNumbrLbl;
	private StateAwareField mandateAuthDateField;
	private SBLabel mandateAuthDateLbl;
	private StateAwareField statusField;
	private SBLabel statusLbl;
	private StateAwareField submissionMechanismField;
	private SBLabel submissionMechLbl;
	private SBNavButton registerMandateButton;
	private SBNavButton editButton;
	private SBNavButton amendButton;
	private SBNavButton deleteButton;
	private SBNavButton cancelButton;
	/**
	 * Used as the entity key for both fetches in fetchInitializationData, so it must be set before
	 * that call runs.
	 */
	private Long selectedInstructionKey;
	/**
	 * Each of these three keys is wrapped in a one-element list and passed to the constructor of
	 * the register, amend or cancel button, in that order.
	 */
	public static final String FAP_CREATE = "CollectionsMandateBatchCreate";
	public static final String FAP_UPDATE = "CollectionsMandateBatchUpdate";
	public static final String FAP_CANCEL = "CollectionsMandateBatchCancel";
	/**
	 * These action keys double as the keys of their buttons. notifyAction compares REGISTERMANDATE
	 * and EDIT without regard to case, and overrideIssues compares CANCEL the same way.
	 */
	private static final String REGISTERMANDATE = "registerMandate";
	private static final String EDIT = "EditMandateDraft";
	protected static final String AMEND = "amend";
	private static final String DELETE = "delete";
	protected static final String CANCEL = "cancelMandate";
	/**
	 * Set to true by notifyAction when the register action arrives. Nothing in this class sets it
	 * back to false.
	 */
	private boolean registerMandateSelected;
	/**
	 * Stays null until the edit action sets it to true, so callers of the getter must allow for
	 * null.
	 */
	private Boolean isSaveAsDraftSelected;
	/**
	 * Read only when the details panel and the cancel button are first built, so it has to be set
	 * before initializeAndLayoutComponents for the border title and cancel label to follow it.
	 */
	private boolean isMandateInstruction = false;
	protected MandateCollectionHistoryListTO historyListTO;
	protected MandateHistoryTOList mandateHistoryTOList;
	/**
	 * Holds the print and export copy built by notifyAction. It is null whenever a new instruction
	 * has just been set.
	 */
	private MandateInstructionTO selectedMandatePrintExportTO;
	// Request type / origination type fields
	private StateAwareField originationTypeField;
	private StateAwareField requestTypeField;
	private SBLabel originTF;
	private SBLabel requestTF;


    // Register mandate feature toggle
    private boolean rmFeatureEnabled = FeatureToggleEnhanced.getInstance().isFeatureEnabled(PaymentFeatureToggleConstants.REGISTER_MANDATES);
	
	public MandateInstructionTO getSelectedMandatePrintExportTO() {
		return selectedMandatePrintExportTO;
	}

	public void setSelectedMandatePrintExportTO(MandateInstructionTO selectedMandatePrintExportTO) {
		this.selectedMandatePrintExportTO = selectedMandatePrintExportTO;
	}

	public MandatesDetailView() {
		GridBagLayout gridBagLayout = new GridBagLayout();
		setLayout(gridBagLayout);
	}

	public MandateInstructionTO getSelectedMandateInstructionTO() {
		return selectedMandateInstructionTO;
	}

	/**
	 * Setting a new instruction drops the print and export copy. Without this, the next print or
	 * export would reuse descriptions built from the previous instruction.
	 */
	public void setSelectedMandateInstructionTO(MandateInstructionTO selectedMandateInstructionTO) {
		this.selectedMandateInstructionTO = selectedMandateInstructionTO;
		this.selectedMandatePrintExportTO = null;
	}

	public void setAuthenticationChannelLbl(SBLabel authenticationChannelLbl) {
		this.authenticationChannelLbl = authenticationChannelLbl;
	}

	public SBPanel getAuthenticationLbl() {
		return authenticationLbl;
	}

	public void setAuthenticationLbl(SBPanel authenticationLbl) {
		this.authenticationLbl = authenticationLbl;
	}

	public MandateBatchTO getSelectedMandateBatchTO() {
		return selectedMandateBatchTO;
	}

	public void setSelectedMandateBatchTO(MandateBatchTO selectedMandateBatchTO) {
		this.selectedMandateBatchTO = selectedMandateBatchTO;
	}

	/**
	 * Follows the lazy pattern used by every widget getter below. The first call creates and sizes
	 * the label, and later calls return the same object that the layout already holds.
	 */
	public SBLabel getDesiredSubDateTF() {
		if (desiredSubDateTF == null) {
			desiredSubDateTF = new SBLabel();
			MandateConstants.setSizeForComponents(desiredSubDateTF);
		}

		return desiredSubDateTF;
	}
	/**
	 * Built with no sizing and placed in no layout here. setMandateDetails still writes the
	 * template value into it.
	 */
	public SBLabel getDefaultValueTemplL() {
		if (defaultValueTemplL == null) {
			defaultValueTemplL = new SBLabel();
			}
		return defaultValueTemplL;
	}

	public SBLabel getMandateInitiationDateTF() {
		if (mandateInitiationDateTF == null) {
			mandateInitiationDateTF = new SBLabel();
			MandateConstants.setSizeForComponents(mandateInitiationDateTF);
		}

		return mandateInitiationDateTF;
	}

	public SBLabel getMacTF() {
		if (macTF == null) {
			macTF = new SBLabel();
			// Uses the overload that takes an explicit width of 240. The other labels get the
			// default size from the single-argument call.
			MandateConstants.setSizeForComponents(240, macTF);
		}

		return macTF;
	}

	public SBLabel getTrackingReqCB() {
		if (trackingReqCB == null) {
			trackingReqCB = new SBLabel();
			MandateConstants.setSizeForComponents(trackingReqCB);
		}
		return trackingReqCB;
	}

	public SBLabel getOriginTF() {
		if (originTF == null) {
			originTF = new SBLabel();
			MandateConstants.setSizeForComponents(240, originTF);
		}
		return originTF;
	}

	public SBLabel getRequestTF() {
		if (requestTF == null) {
			requestTF = new SBLabel();
			MandateConstants.setSizeForComponents(240, requestTF);
		}
		return requestTF;
	}

	/**
	 * The border title is chosen only on the first call, from isMandateInstruction. Changing that
	 * flag afterwards does not retitle the existing panel.
	 */
	protected SBPanel getMandateDetails() {
		if (mandateDetails == null) {
			mandateDetails = new SBPanel();
			if (isMandateInstruction()) {
				mandateDetails.setBorder(new SBI18NTitledBorder("INImandateInstructionDetails"));
			} else {
				mandateDetails.setBorder(new SBI18NTitledBorder("INImandateDetails"));
			}
			initializeMandateView(mandateDetails);
		}
		return mandateDetails;
	}

	/**
	 * Lays out three rows of four fields each. The first row holds the submission date,
	 * authentication type, initiation date and channel. The second holds MAC, tracking,
	 * origination type and request type. The third holds cancellation reason, amendment reason,
	 * status and submission mechanism. The suspension reason, mandate reference number and
	 * authentication date fields are not added by this layout.
	 */
	protected void initializeMandateView(SBPanel mandateDetails) {
		FluentGridBagHelper helper = new FluentGridBagHelper(mandateDetails);
		helper.weightX(1.0F)
			  .anchorNW()
			  .add(getSubDateSWF())
			  .add(getAuthenticationType())
			  .add(getMandateInitiationDate())
			  .add(getAuthenticationChannel())
			  .newRow()
			  .add(getMacfield())
			  .add(getTrackingReq())
			  .add(getOriginationTypefield())
			  .add(getRequestTypefield())
			  .newRow()
			  .add(getCancellationReason())
			  .add(getAmendmentReason())
			  .add(getStatusField())
			  .add(getSubmissionMechanismField());
	}

	/**
	 * Each reason field pairs a fixed-size label with its own header key. The field is built only
	 * once, so the label it wraps is also created only once.
	 */
	protected StateAwareField getCancellationReason() {
		if(cancellationReason==null){
			cancellationReason=new StateAwareField("cancellationReason", getCancellationReasonLabel(), false,
					FillBehavior.BOTH,"INIcancellationReason");
		}
		return cancellationReason;
	}
	/**
	 * The label is held to a height of 22 and a width between 400 and 500, with 450 preferred. The
	 * 180-wide setSize is only a starting size until the layout applies these limits.
	 */
	public SBLabel getCancellationReasonLabel() {
		if(cancellationReasonLabel==null){
			cancellationReasonLabel = new SBLabel();
			cancellationReasonLabel.setPreferredSize(new Dimension(450, 22));
			cancellationReasonLabel.setMaximumSize(new Dimension(500, 22));
			cancellationReasonLabel.setMinimumSize(new Dimension(400, 22));
			cancellationReasonLabel.setSize(new Dimension(180, 22));
		}
		return cancellationReasonLabel;
	}
	
	/**
	 * Starts hidden and is not placed by initializeMandateView, so it only appears if some other
	 * layout adds it and makes it visible.
	 */
	protected StateAwareField getSuspensionReason() {
		if (suspensionReason == null) {
			suspensionReason=new StateAwareField("suspensionReason", getSuspensionReasonLabel(), false,
					FillBehavior.BOTH,"INIsuspensionReason");
			suspensionReason.setVisible(false);
		}
		return suspensionReason;
	}
	
	/**
	 * Holds the origination description that setMandateDetails derives from the debtor
	 * authentication code, not the raw code itself.
	 */
	protected StateAwareField getOriginationTypefield() {
		if (originationTypeField == null) {
			originationTypeField = new StateAwareField("originationType", getOriginTF(), false,
					FillBehavior.BOTH, "PAY_INIoriginationType");
		}
		return originationTypeField;
	}

	protected StateAwareField getRequestTypefield() {
		if (requestTypeField == null) {
			requestTypeField = new StateAwareField("requestType", getRequestTF(),
					false, FillBehavior.BOTH,"PAY_INIrequestType");
		}
		return requestTypeField;
	}

	/**
	 * Uses the same 400 to 500 width range and 22 height as the other reason labels.
	 */
	public SBLabel getSuspensionReasonLabel() {
		if(suspensionReasonLabel==null){
			suspensionReasonLabel = new SBLabel();
			suspensionReasonLabel.setPreferredSize(new Dimension(450, 22));
			suspensionReasonLabel.setMaximumSize(new Dimension(500, 22));
			suspensionReasonLabel.setMinimumSize(new Dimension(400, 22));
			suspensionReasonLabel.setSize(new Dimension(180, 22));
		}
		return suspensionReasonLabel;
	}
	
	public SBLabel getAmendmentReasonLabel() {
		if(amendmentReasonLabel==null){
			amendmentReasonLabel = new SBLabel();
			amendmentReasonLabel.setPreferredSize(new Dimension(450, 22));
			amendmentReasonLabel.setMaximumSize(new Dimension(500, 22));
			amendmentReasonLabel.setMinimumSize(new Dimension(400, 22));
			amendmentReasonLabel.setSize(new Dimension(180, 22));
		}
		return amendmentReasonLabel;
	}

	protected StateAwareField getAmendmentReason() {
		if(amendmentReason==null){
			amendmentReason=new StateAwareField("amendmentReason", getAmendmentReasonLabel(), false,
					FillBehavior.BOTH,"INIamendmentReason");
		}
		return amendmentReason;
	}

	/**
	 * Despite its key, this field is filled with the instruction's creation date in
	 * setMandateDetails.
	 */
	protected StateAwareField getSubDateSWF() {
		if (subDateSWF == null) {
			subDateSWF = new StateAwareField("desiredSubDateSWF", getDesiredSubDateTF(), false,
					FillBehavior.BOTH,"INIsubmissionDate");
		}
		return subDateSWF;
	}

	protected StateAwareField getMandateInitiationDate() {
		if (mandateInitiationDate == null) {
			mandateInitiationDate = new StateAwareField("Mandate Initiation Date", getMandateInitiationDateTF(), false,
					FillBehavior.BOTH, "INIMandateInitiationDate");
		}
		return mandateInitiationDate;
	}
	protected StateAwareField getMacfield() {
		if (macField == null) {
			macField = new StateAwareField("macfield", getMacTF(), false,
					FillBehavior.BOTH,"INImac");
		}
		return macField;
	}
	protected StateAwareField getTrackingReq() {
		if (trackingReq == null) {
			trackingReq = new StateAwareField("trackingReq", getTrackingReqCB(), false,
					FillBehavior.BOTH,"INItrackingRequired");
		}
		return trackingReq;
	}
	protected StateAwareField getAuthenticationType() {
		if (authenticationType == null) {
			authenticationType = new StateAwareField("Authentication type", getAuthenticationTypeLbl(), false,
					FillBehavior.BOTH, "INIauthenticationType");
		}
		return authenticationType;
	}
	protected StateAwareField getAuthenticationChannel() {
		if (authenticationChannel == null) {
			authenticationChannel = new StateAwareField("Authentication channel", getAuthenticationChannelLbl(), false,
					FillBehavior.BOTH, "INIauthenticationChannel");
		}
		return authenticationChannel;
	}
	protected SBLabel getAuthenticationChannelLbl() {
		if (authenticationChannelLbl == null) {
			authenticationChannelLbl = new SBLabel();
			MandateConstants.setSizeForComponents(authenticationChannelLbl);
		}
		return authenticationChannelLbl;
	}

	/**
	 * Tab order is creditor, debtor, collection, audit trail. Building the pane also builds all
	 * four sub-views, so their getters are safe to call once layout has run.
	 */
	private SBI18NTabbedPane getTabbedPane() {
		if (tabbedPane == null) {
			tabbedPane = new SBI18NTabbedPane();
			tabbedPane.addTab("INIcreditorDetails", getCreditorDetailsPanel());
			tabbedPane.addTab("INIdebtorDetails", getDebtorDetailsPanel());
			tabbedPane.addTab("INIcollectionDetails", getCollectionDetailsPanel());
			tabbedPane.addTab("INIauditTrail", getAuditTrailViewPanel());
		}
		return tabbedPane;
	}

	/**
	 * This method initializes debtorDetailsPanel
	 *
	 * @return za.co.sb.payments.client.mandates.MandateDebtorDetailsView
	 */
	protected MandateDebtorDetailsView getDebtorDetailsPanel() {
		if (debtorDetailsPanel == null) {
			debtorDetailsPanel = new MandateDebtorDetailsView();
		}
		return debtorDetailsPanel;
	}

	/**
	 * This method initializes creditorDetailsPanel
	 *
	 * @return za.co.sb.payments.client.mandates.MandateCreditorDetailsView
	 */
	protected MandateCreditorDetailsView getCreditorDetailsPanel() {
		if (creditorDetailsPanel == null) {
			creditorDetailsPanel = new MandateCreditorDetailsView();
		}
		return creditorDetailsPanel;
	}

	/**
	 * This method initializes collectionDetailsPanel
	 *
	 * @return za.co.sb.payments.client.mandates.MandateCollectionDetailsView
	 */
	protected MandateCollectionDetailsView getCollectionDetailsPanel() {
		if (collectionDetailsPanel == null) {
			collectionDetailsPanel = new MandateCollectionDetailsView();
		}
		return collectionDetailsPanel;
	}

	/**
	 * This method initializes auditTrailViewPanel
	 *
	 * @return za.co.sb.payments.client.mandates.MandateAuditTrailView
	 */
	protected MandateAuditTrailView getAuditTrailViewPanel() {
		// initialize is called exactly once, right after construction. Later calls to this getter
		// return the already initialised view.
		if (auditTrailViewPanel == null) {
			auditTrailViewPanel = new MandateAuditTrailView();
			auditTrailViewPanel.initialize();
		}
		return auditTrailViewPanel;
	}

	/**
	 * Builds three inner panels: register, amend, cancel and delete in the first, back in the
	 * second, and print, print history and export in the third. The outer row places the action
	 * panel first, then the print panel anchored north-east, then the back panel anchored east.
	 * The edit button is not placed here.
	 */
	private SBPanel getButtonPanel() {
		if (buttonPanel == null) {
			buttonPanel = new SBPanel();
			SBPanel buttonPanel1 = new SBPanel();
			FluentGridBagHelper helper1 = new FluentGridBagHelper(buttonPanel1);
			helper1.add(getRegisterMandateButton())
				.add(getAmendButton())
				.add(getCancelButton())
				.add(getDeleteButton());
			SBPanel buttonPanel2 = new SBPanel();
			FluentGridBagHelper helper2 = new FluentGridBagHelper(buttonPanel2);
			helper2.add(getBackToListButton());
			SBPanel buttonPanel3 = new SBPanel();
			FluentGridBagHelper helper3 = new FluentGridBagHelper(buttonPanel3);
			helper3
				.weightX(1.0F)
				.weightY(1.0F)
			   	.add(getPrintButton())
			   	.add(getPrintHistoryButton())
			   	.add(getExportButton());
			
			FluentGridBagHelper helper5 = new FluentGridBagHelper(buttonPanel);
			helper5
				.weightX(1.0F)
				.add(buttonPanel1)
				.anchorNE()
				.add(buttonPanel3)
				.anchorE()
				.add(buttonPanel2);
			
		}
		return buttonPanel;
	}

	protected SBNavButton getPrintButton() {
		if (printButton == null) {
			// Shown and enabled by default. Its action triggers the print copy in notifyAction,
			// which matches "print" in any case.
			printButton = new SBNavButton("print", "INIprint");
		}
		return printButton;
	}
	
	protected SBNavButton getPrintHistoryButton() {
		if (printHistoryButton == null) {
			// Starts hidden, and nothing in this class makes it visible.
			printHistoryButton = new SBNavButton("printHistory", "PAY_INImandateHistoryReport");
			printHistoryButton.setVisible(false);
		}
		return printHistoryButton;
	}

	protected SBNavButton getExportButton() {
		if (exportButton == null) {
			exportButton = new SBNavButton("export", "INIexport");
			// Its key "export" matches the "Export" test in notifyAction because that comparison
			// ignores case.
			exportButton.setEnabled(true);
		}
		return exportButton;
	}

	protected SBNavButton getBackToListButton() {
		if (backToListButton == null) {
			backToListButton = new SBNavButton("back", "INIbackToList");
		}
		return backToListButton;
	}

	/**
	 * Stacks the details panel, the tab pane and the button bar. Extra height is shared in a 0.3
	 * to 1.0 ratio: with 130 spare pixels, about 30 go to the details and 100 go to the tabs, and
	 * the button bar gets none. This must run before setInitializationDataOnScreen, because
	 * setMandateDetails writes to statusLbl directly.
	 */
	public void initializeAndLayoutComponents() {
		FluentGridBagHelper helper = new FluentGridBagHelper(this);
		helper.weightX(1.0F)
			  .weightY(0.3F)
			  .fillHoriz()
			  .add(getMandateDetails())
			  .newRow()
			  .weightY(1.0F)
			  .fillHoriz()
			  .add(getTabbedPane())
			  .newRow()
			  .weightY(0.0F)
			  .add(getButtonPanel());
		// Runs after layout, so the delete button keeps its cell but is hidden. It is also
		// disabled from creation.
		getDeleteButton().setVisible(false);
	}

	@Override
	public Object fetchInitializationData() {
		// Makes two fetches keyed by selectedInstructionKey, one for the instruction and one for
		// its history list. Storing the instruction through the setter also clears any old print
		// or export copy.
		EntityKeyQueryTO queryTO = new EntityKeyQueryTO();
		queryTO.setEntityKey(selectedInstructionKey);
		setSelectedMandateInstructionTO((MandateInstructionTO) FlowFactory.getInstance().getFlowController().getTO("fetchMandateInstructionDetails",
				queryTO));
		MandateHistoryTO mandateHistoryTO = new MandateHistoryTO();
		mandateHistoryTO.setMandateInstructionKey(selectedInstructionKey);
		mandateHistoryTOList = (MandateHistoryTOList) (Object) FlowFactory.getInstance().getFlowController()
				.getTO("fetchMandateHistory", mandateHistoryTO);
		// Returns the batch held from the setter, not the fetched data. The fetched instruction
		// and history are read from fields by setInitializationDataOnScreen.
		return selectedMandateBatchTO;
	}

	/**
	 * Ignores its argument and works from the fields set during the fetch. If the instruction is
	 * null, only the three hide calls below take effect.
	 */
	public void setInitializationDataOnScreen(Object dataFromFetch) {
		// The amend button, reference number field and authentication date field are hidden on
		// every population, whatever the status.
		getAmendButton().setVisible(false);
		getMandateRefNumbrField().setVisible(false);
		getMandateAuthDateField().setVisible(false);
		
		if (selectedMandateInstructionTO != null) {
			// Fills the detail grid, then each tab in order. The audit tab relies on
			// mandateHistoryTOList from the same fetch.
			setMandateDetails();

			setCreditorDetails();

			setDebtorDetails();

			setCollectionDetails();

			setAuditTrailDetails();

			// Button state depends on the status code, matched without regard to case. A null
			// status fails every test and reaches the final else branch. Under the ACR branch the
			// cancel button is only disabled, and its visibility stays as it was.
			if ("ACR".equalsIgnoreCase(selectedMandateInstructionTO.getStatus())) {
				getCancelButton().setEnabled(false);
			} else if ("PEN".equalsIgnoreCase(selectedMandateInstructionTO.getStatus()) && (!"C".equalsIgnoreCase(selectedMandateInstructionTO.getAction())
					&& !"F".equalsIgnoreCase(selectedMandateInstructionTO.getAction())) || "ACTC".equalsIgnoreCase(selectedMandateInstructionTO.getStatus())) {
				getCancelButton().setVisible(true);
				getCancelButton().setEnabled(true);
			} else if ("SAV".equalsIgnoreCase(selectedMandateInstructionTO.getStatus())) {
				getCancelButton().setVisible(false);
				getRegisterMandateButton().setVisible(false);
				getEditButton().setVisible(true);
				getButtonPanel().add(getEditButton(), ((GridBagLayout)getButtonPanel().getLayout()).getConstraints(getRegisterMandateButton()));   
			} else if ("NRSP".equalsIgnoreCase(selectedMandateInstructionTO.getStatus())){
				getCancelButton().setVisible(false);
				getRegisterMandateButton().setVisible(!rmFeatureEnabled);
				getRegisterMandateButton().setEnabled(!rmFeatureEnabled);	
			} else {
				getCancelButton().setVisible(false);
				getRegisterMandateButton().setVisible(false);
			} 
		}

	}

	public void setMandateDetails() {
		// The submission date label shows the creation date-time formatted by
		// MandateConstants.YYYY_MM_DD, and no null check is applied.
		getDesiredSubDateTF().setText(MandateConstants.YYYY_MM_DD.format(selectedMandateInstructionTO.getCreationDateAndTime()));
		getDefaultValueTemplL().setText(selectedMandateInstructionTO.getDefaultValueTemplate());
		// Chooses the authentication type text. REAL TIME with debtor code 0227 or 0226 shows the
		// map entry for "SAME DAY". BATCH with 0997 shows the entry for "REGISTER MANDATE". Any
		// other pair looks up the raw type. For example, REAL TIME with code 0229 falls through to
		// the lookup of "REAL TIME".
		if ("REAL TIME".equalsIgnoreCase(selectedMandateInstructionTO.getAuthenticationType()) && ("0227".equalsIgnoreCase(selectedMandateInstructionTO
				.getDebtorAuthenticationRequired()) || "0226".equalsIgnoreCase(selectedMandateInstructionTO.getDebtorAuthenticationRequired()))) {
			getAuthenticationTypeLbl().setText((String) MandateConstants.getAllAuthenticationTypeMap().get("SAME DAY"));
		} else if ("BATCH".equalsIgnoreCase(selectedMandateInstructionTO.getAuthenticationType()) && ("0997".equalsIgnoreCase(selectedMandateInstructionTO
				.getDebtorAuthenticationRequired()) )) {
			getAuthenticationTypeLbl().setText((String) MandateConstants.getAllAuthenticationTypeMap().get("REGISTER MANDATE"));
		} else {
			getAuthenticationTypeLbl().setText((String) MandateConstants.getAllAuthenticationTypeMap().get(selectedMandateInstructionTO.getAuthenticationType()));
		}
		// When the channel is null the label is not written, so it keeps any text from an earlier
		// population.
		if (selectedMandateInstructionTO.getAuthenticationChannel() != null)
		{
			getAuthenticationChannelLbl().setText(selectedMandateInstructionTO.getAuthenticationChannel());
		}
		getMandateInitiationDateTF().setText(MandateConstants.YYYY_MM_DD.format(selectedMandateInstructionTO.getMandateInitiationDate()));
		getMacTF().setText(selectedMandateInstructionTO.getMessageAuthenticationCode());
		getTrackingReqCB().setText((String) MandateConstants.getTrackingRequiredMap().get(selectedMandateInstructionTO.getTrackingIndicator()));
		// The origination description comes from the debtor authentication code, not from a
		// separate origination field.
		getOriginTF().setText(MandateConstants.getOriginationTypeDescription(selectedMandateInstructionTO.getDebtorAuthenticationRequired()));
		getRequestTF().setText((String) MandateConstants.getRequestTypeMap().get(selectedMandateInstructionTO.getAction()));
		// The conditional writes below leave a label untouched when the value is null. That label
		// then keeps whatever text it already had.
		if (selectedMandateInstructionTO.getMandateAuthenticationDate() != null) {
			getMandateAuthDateLbl().setText(
					MandateConstants.YYYY_MM_DD.format(selectedMandateInstructionTO.getMandateAuthenticationDate()));
		}
		if (selectedMandateInstructionTO.getAmendmentReason() != null) {
			getAmendmentReasonLabel().setText(
					(String) MandateConstants.getAmendmentReasonMap().get(selectedMandateInstructionTO.getAmendmentReason()));
		}
		if (selectedMandateInstructionTO.getCancellationReason() != null) {
			getCancellationReasonLabel().setText(
					(String) MandateConstants.getCancellationReasonMap().get(selectedMandateInstructionTO.getCancellationReason()));
		}
		// Writes to the statusLbl field directly, so getStatusLbl must already have run through
		// the layout. REJ and RJCT both map to INIrejected, and any other non-null code clears the
		// label. A null status skips the switch and leaves the label as it was.
		if (selectedMandateInstructionTO.getStatus() != null) {
			switch (selectedMandateInstructionTO.getStatus()) {
			case "ACI":
				statusLbl.setText(Internationalizer
					.getInstance().retrieveValue("INIawaitingCustomerAudit"));
					break;
			case "ACA":
				statusLbl.setText(Internationalizer
					.getInstance().retrieveValue("INIawaitingCustomerAuthorise"));
					break;
			case "ACR":
				statusLbl.setText(Internationalizer
					.getInstance().retrieveValue("INIawaitingCustomerRepair"));
					break;
			case "PEN":
				statusLbl.setText(Internationalizer
					.getInstance().retrieveValue("INIpendingFeedback"));
					break;
			case "SAV":
				statusLbl.setText(Internationalizer
					.getInstance().retrieveValue("INIdraft"));
					break;
			case "PR":
				statusLbl.setText(Internationalizer
					.getInstance().retrieveValue("INIprocessing"));
					break;
			case "NRSP":
				statusLbl.setText(Internationalizer
					.getInstance().retrieveValue("ININoResponse"));
					break;
			case "ACTC":
				statusLbl.setText(Internationalizer
					.getInstance().retrieveValue("INIsentToDebtor"));
					break;
			case "REJ":
				statusLbl.setText(Internationalizer
					.getInstance().retrieveValue("INIrejected"));
					break;
			case "ACC":
				statusLbl.setText(Internationalizer
					.getInstance().retrieveValue("INIaccepted"));
					break;
			case "RJCT":
				statusLbl.setText(Internationalizer
					.getInstance().retrieveValue("INIrejected"));
					break;
			default:
				statusLbl.setText("");
					break;
			}
		}
		// Submission mechanism is shown as stored, with no mapping.
		getSubmissionMechLbl().setText(selectedMandateInstructionTO.getSubmissionMechanism());

	}

	/**
	 * Copies creditor values straight into the creditor tab labels, with no null checks or
	 * mapping.
	 */
	public void setCreditorDetails() {
		getCreditorDetailsPanel().getCreditorTF().setText(selectedMandateInstructionTO.getCreditorName());
		getCreditorDetailsPanel().getAccountNumCB().setText(selectedMandateInstructionTO.getCreditorAccountNumber());
		getCreditorDetailsPanel().getContractReferenceTF().setText(selectedMandateInstructionTO.getContractReference());
		getCreditorDetailsPanel().getShortNameCB().setText(selectedMandateInstructionTO.getCreditorAbbreviatedShortName());
		getCreditorDetailsPanel().getUltimateCreditorTF().setText(selectedMandateInstructionTO.getUltimateCreditorName());
		getCreditorDetailsPanel().getClientRefLbl().setText(selectedMandateInstructionTO.getClientReference());
		getCreditorDetailsPanel().getContactNumberLbl().setText(selectedMandateInstructionTO.getCreditorTelephoneDetails());
		getCreditorDetailsPanel().getEmailAddressLbl().setText(selectedMandateInstructionTO.getCreditorEmailDetails());
	}

	/**
	 * Fills the debtor tab. Only the identification type and account type go through code-to-text
	 * maps.
	 */
	public void setDebtorDetails() {
		getDebtorDetailsPanel().getDebtorNameTF().setText(selectedMandateInstructionTO.getDebtorName());
		getDebtorDetailsPanel().getDebtorIdTypeCB().setText(
				(String) MandateConstants.getRMDebtorIdentificationTypeMap().get(selectedMandateInstructionTO.getDebtorIdentificationType()));
		getDebtorDetailsPanel().getDebtorIdNumTF().setText(selectedMandateInstructionTO.getDebtorIdentificationNumber());
		getDebtorDetailsPanel().getAccountNumTF().setText(selectedMandateInstructionTO.getDebtorAccountNumber());
		getDebtorDetailsPanel().getAccoutTypeL()
				.setText((String) MandateConstants.getDebtorAccountTypeMap().get(selectedMandateInstructionTO.getDebtorAccountType()));
		getDebtorDetailsPanel().getsortCodeL().setText(selectedMandateInstructionTO.getDebtorBankBranch());
		getDebtorDetailsPanel().getUltimateDebL().setText(selectedMandateInstructionTO.getUltimateDebtorName());
		// Contact number or mobile number depending on the origination type
		if (StringUtils.isNotBlank(selectedMandateInstructionTO.getDebtorTelephoneDetails())) {
			if (selectedMandateInstructionTO.getDebtorAuthenticationRequired() != null) {
				if (selectedMandateInstructionTO.getDebtorAuthenticationRequired().equalsIgnoreCase("0229")) {
					getDebtorDetailsPanel().getContactNum().setVisible(false);
					getDebtorDetailsPanel().getMobileNum().setVisible(true);
					getDebtorDetailsPanel().getMobileNumL().setText(selectedMandateInstructionTO.getDebtorTelephoneDetails());
				} else {
					getDebtorDetailsPanel().getMobileNum().setVisible(false);
					getDebtorDetailsPanel().getContactNum().setVisible(true);
					getDebtorDetailsPanel().getContactNumL().setText(selectedMandateInstructionTO.getDebtorTelephoneDetails());
				}
			}
		} else {
			getDebtorDetailsPanel().getMobileNum().setVisible(false);
			getDebtorDetailsPanel().getContactNum().setVisible(true);
			getDebtorDetailsPanel().getContactNumL().setText(selectedMandateInstructionTO.getDebtorTelephoneDetails());
		}
		getDebtorDetailsPanel().getEmailL().setText(selectedMandateInstructionTO.getDebtorEmailDetails());
		// A blank ultimate debtor id is written as an empty string rather than as the raw value.
		if (StringUtils.isNotBlank(selectedMandateInstructionTO.getUltimateDebtorId())) {
			getDebtorDetailsPanel().getUltimateDebIdL().setText(selectedMandateInstructionTO.getUltimateDebtorId());
		} else {
			getDebtorDetailsPanel().getUltimateDebIdL().setText("");
		}
		getDebtorDetailsPanel().getDebtorBankNameL().setText(selectedMandateInstructionTO.getDebtorBankName());
		getDebtorDetailsPanel().getContractReferenceL().setText(selectedMandateInstructionTO.getContractReference());
	}

	/**
	 * Fills the collection tab, mapping occurrence, debit value type, frequency, day adjustment
	 * and adjustment category codes to their text.
	 */
	public void setCollectionDetails() {
		getCollectionDetailsPanel().getOccuranceL()
				.setText((String) MandateConstants.getOccurenceMap().get(selectedMandateInstructionTO.getInstallmentOccurrence()));
		if (selectedMandateInstructionTO.getFirstCollectionDate() != null) {
			// Amounts are set to scale 2 and the adjustment rate to scale 5 before they are turned
			// into strings.
			getCollectionDetailsPanel().getInitialCollDateL()
					.setText(MandateConstants.YYYY_MM_DD.format(selectedMandateInstructionTO.getFirstCollectionDate()));
		}
		if (selectedMandateInstructionTO.getFirstCollectionAmount() != null) {
			getCollectionDetailsPanel().getInitialCollAmtL().setText(
					MandateConstants.getStringInObject(selectedMandateInstructionTO.getFirstCollectionAmount().setScale(2)));
		}
		getCollectionDetailsPanel().getDebitValueL().setText((String) MandateConstants.getDebitValueTypeMap().get(selectedMandateInstructionTO.getDebitValueType()));
		// The collection-day map is chosen by the frequency description, not the raw frequency
		// code. The same description is what the label shows.
		String frequency = (String) MandateConstants.getFrequencyMap().get(selectedMandateInstructionTO.getFrequency());
		getCollectionDetailsPanel().getFrequencyL().setText(frequency);
		Map map = MandateConstants.getCollectionDayMapForFrequency(frequency);

		// The day is written only when a day code exists and the map for that frequency has
		// entries. Otherwise the label keeps its earlier text.
		if (StringUtils.isNotBlank(selectedMandateInstructionTO.getCollectionDay()) && map != null && !map.isEmpty()) {		
			getCollectionDetailsPanel().getCollectionDayL()
					.setText((String) map.get(selectedMandateInstructionTO.getCollectionDay()));
		}
		if (selectedMandateInstructionTO.getInstallmentAmount() != null) {
			getCollectionDetailsPanel().getCollectionAmountL().setText(
					MandateConstants.getStringInObject(selectedMandateInstructionTO.getInstallmentAmount().setScale(2)));
		}
		getCollectionDetailsPanel().getCollectionCurrL().setText(selectedMandateInstructionTO.getInstallmentAmountCurrency());
		getCollectionDetailsPanel().getCollectionDayAdjusmntL()
				.setText((String) MandateConstants.getCollectionDayAdjMap().get(selectedMandateInstructionTO.getDateAdjustmentRuleIndicator()));
		if (selectedMandateInstructionTO.getMaxInstallmentAmount() != null) {
			getCollectionDetailsPanel().getMaxCollAmtL().setText(
					MandateConstants.getStringInObject(selectedMandateInstructionTO.getMaxInstallmentAmount().setScale(2)));
		}
		getCollectionDetailsPanel().getMaxColCurrencyL().setText(selectedMandateInstructionTO.getMaxInstallmentAmountCurrency());
		getCollectionDetailsPanel().getAdjustmentCategoryL()
				.setText((String) MandateConstants.getAdjustmentCategoryMap().get(selectedMandateInstructionTO.getAdjustmentCategory()));
		if (selectedMandateInstructionTO.getAdjustmentRate() != null) {
			getCollectionDetailsPanel().getAdjustmentRateL()
					.setText(MandateConstants.getStringInObject(selectedMandateInstructionTO.getAdjustmentRate().setScale(5)));
		}
		// The adjustment currency is written only together with a non-null adjustment amount.
		if (selectedMandateInstructionTO.getAdjustmentAmount() != null) {
			getCollectionDetailsPanel().getAdjustmentAmtL()
					.setText(MandateConstants.getStringInObject(selectedMandateInstructionTO.getAdjustmentAmount().setScale(2)));
			getCollectionDetailsPanel().getAdjustmentCurrencyL().setText(selectedMandateInstructionTO.getAdjustmentAmountCurrency());
		}
		getCollectionDetailsPanel().getInitialCollectionCurrencyL().setText(selectedMandateInstructionTO.getInitialCollectionCurrency());
		// Unlike the other dates, a null commencement date clears the label explicitly.
		if (selectedMandateInstructionTO.getCommencementDate() != null) {
			getCollectionDetailsPanel().getCommencementDateL()
					.setText(MandateConstants.YYYY_MM_DD.format(selectedMandateInstructionTO.getCommencementDate()));
		} else {
			getCollectionDetailsPanel().getCommencementDateL().setText("");
		}

	}

	/**
	 * Rebuilds the audit table: it clears the rows, adds one Data row per history entry and sets
	 * the list as the model data. An empty history list gives an empty table and leaves the
	 * print-audit button as it is.
	 */
	public void setAuditTrailDetails() {
		getAuditTrailViewPanel().getAuditTrailTable().getSBTable3().getTableModel().removeAllRows();
		List<Data> dataList = new ArrayList<Data>();
		if (mandateHistoryTOList != null && mandateHistoryTOList.getMandateHistoryTOList() != null) {
			for (MandateHistoryTO mandateHistoryTO : mandateHistoryTOList.getMandateHistoryTOList()) {
				Data data = new DataImpl();
				// Each row is keyed by column name. The timestamp is rendered with medium and long
				// formats in the user's time zone, and the description is formatted from the
				// entry's message domain and number.
				data.addValue("DateAndTime", DateConverter2.renderDateAsString(mandateHistoryTO.getEventTimestamp(), SBDateFormats.MEDIUM,
						SBDateFormats.LONG, SBTimeZones.USER));
				data.addValue("Event", mandateHistoryTO.getEventType());
				data.addValue("UserDetails", mandateHistoryTO.getCustomerUserName());
				data.addValue("SubmissionMechanism", mandateHistoryTO.getSubmissionMechanism());
				data.addValue("Description",
						Internationalizer.getInstance().retrieveAndFormatMessage(mandateHistoryTO.getMessageDomain(), mandateHistoryTO.getMessageNumber().toString()));
				data.addValue("AuthType", (String) MandateConstants.getAllAuthenticationTypeMap().get(mandateHistoryTO.getAuthType()));
				dataList.add(data);
			}
		} else {
			// The print-audit button is disabled when there is no history at all. Nothing in this
			// class enables it again.
			getAuditTrailViewPanel().getPrintAuditBtn().setEnabled(false);
		}
		getAuditTrailViewPanel().getAuditTrailTable().getSBAbstractTable3().getTableModel().setData(dataList);
	}

	/**
	 * Handles button actions, comparing keys without regard to case. Register and edit only set
	 * flags. The printAudit, print and export actions also prepare report data.
	 */
	public void notifyAction(final String actionKey) {
		if (REGISTERMANDATE.equalsIgnoreCase(actionKey)) {
			setRegisterMandateSelected(true);
		} else if (EDIT.equalsIgnoreCase(actionKey)) {
			setIsSaveAsDraftSelected(true);
		}
		// Runs only when history was fetched. It copies the instruction's reference, submission
		// mechanism, authentication type and BIC onto the history list for the report.
		if ("printAudit".equalsIgnoreCase(actionKey) &&  null != mandateHistoryTOList) {
			// Pass the fields required by the audit report
			mandateHistoryTOList.setContractReference(selectedMandateInstructionTO.getContractReference());
			// Uses the status text the screen is showing, so setMandateDetails must have run
			// first.
			mandateHistoryTOList.setMandateStatus(statusLbl.getText());
			mandateHistoryTOList.setSubmissionMechanism(selectedMandateInstructionTO.getSubmissionMechanism());
			mandateHistoryTOList.setAuthenticationType(selectedMandateInstructionTO.getAuthenticationType());
			mandateHistoryTOList.setBic(selectedMandateInstructionTO.getCreditorBicCode());
			// Gives every history entry the same formatted description that the audit table shows.
			if (mandateHistoryTOList.getMandateHistoryTOList() != null && !mandateHistoryTOList.getMandateHistoryTOList().isEmpty()) {
				for(MandateHistoryTO mandateHistoryTO  :   mandateHistoryTOList.getMandateHistoryTOList()) {
					mandateHistoryTO.setMessageDescription(Internationalizer.getInstance().retrieveAndFormatMessage(mandateHistoryTO.getMessageDomain(), mandateHistoryTO.getMessageNumber().toString()));
				}
			}
		}
		// The print/export copy is built once per instruction, on the first print or export. Later
		// actions reuse it until it is set back to null, which happens when an instruction is set.
		if (("Export".equalsIgnoreCase(actionKey) || "print".equalsIgnoreCase(actionKey)) && selectedMandatePrintExportTO == null) {
			selectedMandatePrintExportTO = new MandateInstructionTO();
			// SerializationUtils.clone makes a deep copy through Java serialization. Turning codes
			// into text on the copy therefore leaves the displayed instruction holding raw codes.
			selectedMandatePrintExportTO = (MandateInstructionTO) SerializationUtils.clone(selectedMandateInstructionTO);
			// Repeats the authentication type choice made in setMandateDetails. The final branch
			// looks up the copy's own type, which still equals the original's at this point.
			if ("REAL TIME".equalsIgnoreCase(selectedMandateInstructionTO.getAuthenticationType())
					&& ("0227".equalsIgnoreCase(selectedMandateInstructionTO.getDebtorAuthenticationRequired()) || "0226"
							.equalsIgnoreCase(selectedMandateInstructionTO.getDebtorAuthenticationRequired()))) {
				selectedMandatePrintExportTO.setAuthenticationType((String) MandateConstants.getAllAuthenticationTypeMap().get("SAME DAY"));
			} else if ("BATCH".equalsIgnoreCase(selectedMandateInstructionTO.getAuthenticationType())
					&& ("0997".equalsIgnoreCase(selectedMandateInstructionTO.getDebtorAuthenticationRequired()) )) {
				selectedMandatePrintExportTO.setAuthenticationType((String) MandateConstants.getAllAuthenticationTypeMap().get("REGISTER MANDATE"));
			} else {
				selectedMandatePrintExportTO.setAuthenticationType((String) MandateConstants.getAllAuthenticationTypeMap().get(
						selectedMandatePrintExportTO.getAuthenticationType()));
			}
			selectedMandatePrintExportTO.setDebtorAuthenticationRequired(MandateConstants.getOriginationTypeDescription(selectedMandateInstructionTO
					.getDebtorAuthenticationRequired()));
			selectedMandatePrintExportTO.setRequestType((String) MandateConstants.getRequestTypeMap().get(selectedMandateInstructionTO.getAction()));
			// Status text comes from a MandateConstants helper rather than from the
			// Internationalizer switch used for the screen label.
			selectedMandatePrintExportTO.setStatus(MandateConstants.getStatusForSelectedMandateInstruction(selectedMandateInstructionTO
					.getStatus()));
			selectedMandatePrintExportTO.setDebtorAccountType((String) MandateConstants.getDebtorAccountTypeMap().get(
					selectedMandateInstructionTO.getDebtorAccountType()));
			selectedMandatePrintExportTO.setTrackingIndicator((String) MandateConstants.getTrackingRequiredMap().get(
					selectedMandateInstructionTO.getTrackingIndicator()));
			selectedMandatePrintExportTO.setDebtorIdentificationType((String) MandateConstants.getRMDebtorIdentificationTypeMap().get(
					selectedMandateInstructionTO.getDebtorIdentificationType()));
			selectedMandatePrintExportTO.setInstallmentOccurrence((String) MandateConstants.getOccurenceMap().get(
					selectedMandateInstructionTO.getInstallmentOccurrence()));
			selectedMandatePrintExportTO.setDebitValueType((String) MandateConstants.getDebitValueTypeMap()
					.get(selectedMandateInstructionTO.getDebitValueType()));
			selectedMandatePrintExportTO.setFrequency((String) MandateConstants.getFrequencyMap().get(selectedMandateInstructionTO.getFrequency()));
			// The copy's frequency has just been turned into its description, and that description
			// selects the collection-day map, as on screen. A blank day code or an empty map
			// leaves the copy's raw day code in place.
			Map map = MandateConstants.getCollectionDayMapForFrequency(selectedMandatePrintExportTO.getFrequency());
			if (StringUtils.isNotBlank(selectedMandateInstructionTO.getCollectionDay()) && map != null && !map.isEmpty()) {
				selectedMandatePrintExportTO.setCollectionDay((String) map.get(selectedMandateInstructionTO.getCollectionDay()));
			}
			selectedMandatePrintExportTO.setDateAdjustmentRuleIndicator((String) MandateConstants.getCollectionDayAdjMap().get(
					selectedMandateInstructionTO.getDateAdjustmentRuleIndicator()));
			selectedMandatePrintExportTO.setAdjustmentCategory((String) MandateConstants.getAdjustmentCategoryMap().get(
					selectedMandateInstructionTO.getAdjustmentCategory()));
			selectedMandatePrintExportTO.setAmendmentReason((String) MandateConstants.getAmendmentReasonMap().get(
					selectedMandateInstructionTO.getAmendmentReason()));
			selectedMandatePrintExportTO.setCancellationReason((String) MandateConstants.getCancellationReasonMap().get(
					selectedMandateInstructionTO.getCancellationReason()));
		}
	}

	public SBLabel getAuthenticationTypeLbl() {
		if (authenticationTypeLbl == null) {
			authenticationTypeLbl = new SBLabel();
			MandateConstants.setSizeForComponents(authenticationTypeLbl);
		}
		return authenticationTypeLbl;
	}

	/**
	 * Built and hidden on each population, but not placed by initializeMandateView.
	 */
	public StateAwareField getMandateRefNumbrField() {
		if (mandateRefNumbrField == null) {
			mandateRefNumbrField = new StateAwareField("Mandate reference number", getMandateRefNumbrLbl(), false, FillBehavior.BOTH,
					"INImandateReferenceNumber");
		}
		return mandateRefNumbrField;
	}

	public SBLabel getMandateRefNumbrLbl() {
		if (mandateRefNumbrLbl == null) {
			mandateRefNumbrLbl = new SBLabel();
			MandateConstants.setSizeForComponents(mandateRefNumbrLbl);
		}
		return mandateRefNumbrLbl;
	}

	public StateAwareField getMandateAuthDateField() {
		if (mandateAuthDateField == null) {
			mandateAuthDateField = new StateAwareField("Mandate authentication date", getMandateAuthDateLbl(), false, FillBehavior.BOTH,
					"INImandateAuthenticationDate");

		}
		return mandateAuthDateField;
	}

	protected SBLabel getMandateAuthDateLbl() {
		if (mandateAuthDateLbl == null) {
			mandateAuthDateLbl = new SBLabel();
			MandateConstants.setSizeForComponents(mandateAuthDateLbl);
		}
		return mandateAuthDateLbl;
	}

	protected StateAwareField getStatusField() {
		if (statusField == null) {
			// The status label is 250 wide, unlike the 240-wide labels and the default-sized ones.
			statusField = new StateAwareField("Status", getStatusLbl(), false, FillBehavior.BOTH, "INIstatus");
		}
		return statusField;
	}

	protected SBLabel getStatusLbl() {
		if (statusLbl == null) {
			statusLbl = new SBLabel();
			MandateConstants.setSizeForComponents(250, statusLbl);
		}
		return statusLbl;
	}

	protected StateAwareField getSubmissionMechanismField() {
		if (submissionMechanismField == null) {
			submissionMechanismField = new StateAwareField("Submission mechanism", getSubmissionMechLbl(), false, FillBehavior.BOTH,
					"INIsubmissionMechanism");
		}
		return submissionMechanismField;
	}

	protected SBLabel getSubmissionMechLbl() {
		if (submissionMechLbl == null) {
			submissionMechLbl = new SBLabel();
			MandateConstants.setSizeForComponents(submissionMechLbl);
		}
		return submissionMechLbl;
	}

	/**
	 * The label is chosen once, from isMandateInstruction, when the button is first built.
	 */
	protected SBNavButton getCancelButton() {
		if (cancelButton == null) {
			
			List<String> fap = new ArrayList<String>();
			fap.add(FAP_CANCEL);
			if (isMandateInstruction()) {
				cancelButton = new SBNavButton(CANCEL, "INIcancelMandateInstruction", fap);
			}else {
				cancelButton = new SBNavButton(CANCEL, "INIcancelMandate", fap);
			}
		}
		return cancelButton;
	}

	protected SBNavButton getRegisterMandateButton() {
		if (registerMandateButton == null) {
			List<String> fap = new ArrayList<String>();
			fap.add(FAP_CREATE);
			registerMandateButton = new SBNavButton(REGISTERMANDATE, "PAY_INIregisterMandate",fap);
			// Starts disabled, and only the NRSP branch with the toggle off enables it.
			registerMandateButton.setEnabled(false);
		}
		return registerMandateButton;
	}

	protected SBNavButton getAmendButton() {
		if (amendButton == null) {
			List<String> fap = new ArrayList<String>();
			fap.add(FAP_UPDATE);
			amendButton = new SBNavButton(AMEND, "INIamendMandate",fap);
		}
		return amendButton;
	}

	protected SBNavButton getDeleteButton() {
		if (deleteButton == null) {
			// Disabled here and hidden after layout, so it stays inactive unless other code
			// changes it.
			deleteButton = new SBNavButton(DELETE, "INIdelete");
			deleteButton.setEnabled(false);
		}
		return deleteButton;
	}


	public Long getSelectedInstructionKey() {
		return selectedInstructionKey;
	}

	public void setSelectedInstructionKey(Long selectedInstructionKey) {
		this.selectedInstructionKey = selectedInstructionKey;
	}

	public SBNavButton getEditButton() {
		if (editButton == null) {
			// Hidden until a SAV status makes it visible. Its key EDIT sets isSaveAsDraftSelected
			// in notifyAction.
			editButton = new SBNavButton(EDIT, "INIupdate");
			editButton.setVisible(false);
		}

		return editButton;
	}

	public void setEditButton(SBNavButton editButton) {
		this.editButton = editButton;
	}

	public Boolean getIsSaveAsDraftSelected() {
		return isSaveAsDraftSelected;
	}

	public void setIsSaveAsDraftSelected(Boolean isSaveAsDraftSelected) {
		this.isSaveAsDraftSelected = isSaveAsDraftSelected;
	}

	public boolean isMandateInstruction() {
		return isMandateInstruction;
	}

	public void setMandateInstruction(boolean isMandateInstruction) {
		this.isMandateInstruction = isMandateInstruction;
	}

	public MandateCollectionHistoryListTO getHistoryListTO() {
		return historyListTO;
	}

	public void setHistoryListTO(MandateCollectionHistoryListTO historyListTO) {
		this.historyListTO = historyListTO;
	}

	public MandateHistoryTOList getMandateHistoryTOList() {
		return mandateHistoryTOList;
	}

	public void setMandateHistoryTOList(MandateHistoryTOList mandateHistoryTOList) {
		this.mandateHistoryTOList = mandateHistoryTOList;
	}

	@Override
	public AbstractCRUDTO getCRUDTO() {
		// Returns a new batch holding a single serialized copy of the selected instruction.
		// Changes to the returned batch do not reach the instruction this screen shows.
		MandateBatchTO mandateBatchTO = new MandateBatchTO();
		List<MandateInstructionTO> mandateInstructionTOList = new ArrayList<MandateInstructionTO>();
		MandateInstructionTO instructionTO = (MandateInstructionTO) SerializationUtils.clone(selectedMandateInstructionTO);
		mandateInstructionTOList.add(instructionTO);
		mandateBatchTO.setMandateInstructionTOList(mandateInstructionTOList);
		return mandateBatchTO;
	}

	@Override
	public boolean overrideIssues(String actionKey,List<IssueTO> issues) {
		// The message area is reset before the issues are checked, for every action.
		resetMessage();
		if (CANCEL.equalsIgnoreCase(actionKey)) {
			Iterator<IssueTO> iterator = issues.iterator();
			while (iterator.hasNext()) {
				IssueTO issue = iterator.next();
				// For the cancel action, an issue from domain HistoryOrm with code 190141 disables
				// the cancel button. Other issues change nothing, and the method returns false in
				// every case.
				if (("HistoryOrm".equalsIgnoreCase(issue.getDomain()) && "190141".equalsIgnoreCase(issue.getMessageCode()))
						&& CANCEL.equalsIgnoreCase(actionKey)) {
					getCancelButton().setEnabled(false);
				}
			}
		}
			return false;
		}
	public boolean isRegisterMandateSelected() {
		return registerMandateSelected;
	}

	public void setRegisterMandateSelected(boolean registerMandateSelected) {
		this.registerMandateSelected = registerMandateSelected;
	}
}
