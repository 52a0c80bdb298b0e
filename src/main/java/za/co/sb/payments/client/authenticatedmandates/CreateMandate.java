package za.co.sb.payments.client.authenticatedmandates;

import com.clear2pay.bph.logging.LogFactory;
import com.clear2pay.bph.logging.Logger;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.ButtonGroup;
import za.co.sb.core.client.components.button.SBI18NButton;
import za.co.sb.core.client.components.button.SBI18NRadioButton;
import za.co.sb.core.client.components.button.SBNavButton;
import za.co.sb.core.client.components.calendar.SBCalendarTextField;
import za.co.sb.core.client.components.combobox.SBJComboBox;
import za.co.sb.core.client.components.containers.FluentGridBagHelper;
import za.co.sb.core.client.components.containers.SBPanel;
import za.co.sb.core.client.components.containers.SBTabbedPane;
import za.co.sb.core.client.components.field.StateAwareField;
import za.co.sb.core.client.components.label.SBI18NLabel;
import za.co.sb.core.client.components.label.SBLabel;
import za.co.sb.core.client.components.navigation.SBMessage;
import za.co.sb.core.client.components.navigation.ScreenComponent;
import za.co.sb.core.client.components.textfield.SBTextField;
import za.co.sb.core.common.to.IssueTO;
import za.co.sb.payments.accountverificationservice.to.AVSRequestResponseTO;
import za.co.sb.payments.mandateinstrumentservice.to.MandateInstrumentTO;
import za.co.sb.payments.mandateinstrumentservice.to.MandateInstrumentTOList;
import za.co.sb.payments.mandatesdefaultvaluetemplate.to.MandatesDefaultValueTemplateTO;
import za.co.sb.payments.mandatesservice.to.CreditorAccountDetailTOList;
import za.co.sb.payments.mandatesservice.to.DebtorBankAccountDetailsTOList;
import za.co.sb.payments.mandatesservice.to.MandateBatchTO;
import za.co.sb.payments.mandatesservice.to.MandateInstructionTO;
import za.co.sb.payments.mandatesservice.to.MandateTO;

public class CreateMandate extends SBPanel implements ScreenComponent {

	private static final long serialVersionUID = -3136529016331492190L;

	/**
	 * Action keys checked in overrideIssues. SAVEDRAFT is not one of them, so issues from a draft
	 * save pass through unchanged.
	 */
	private static final String SAVE = "save";

	private static final String ADDTOBATCH = "addToBatch";
	
	private static final String UPDATE = "updateSave";

	private static final String SAVEDRAFT = "saveDraft";

	private static final Logger LOGGER = LogFactory.getInstance(CreateMandate.class);

	

	private String selectedAction = "";
	private boolean registerMandateSelected;
	private Boolean isAmendSelected = Boolean.FALSE;
	private SBPanel mandateDetailsPanel;
	private SBPanel authenticationChannelPanel = new SBPanel();
	private SBLabel submissionDateValue;
	private SBJComboBox amendmentReasonCombo;
	private SBLabel mandateReferenceNumber;
	private SBLabel mandateAuthenticationDate;

	private SBJComboBox authenticationTypeCombo;
	private SBCalendarTextField mandateInitiationDate;
	private SBTextField macTextField;
	private StateAwareField mandateReferenceNumberField;
	private StateAwareField amendmentReasonField;
	private StateAwareField mandateAuthenticationDateField;
	private StateAwareField submissionDateField;
	private SBI18NLabel ussdLabel;
	private SBI18NLabel authenticationChannelLabel;
	private StateAwareField authenticationTypeField;
	private SBPanel mandateServicePanel;
	private SBI18NRadioButton registerMandateRadioBox;
	private SBI18NRadioButton authorisedMandateRadioBox;
	private StateAwareField mandateInitiationDateField;
	private SBLabel macLabel;
	private SBPanel macFieldPanel;
	private SBPanel buttonPanel;
	private SBNavButton saveNavButton;
	private SBNavButton addToBatchNavButton;
	private SBNavButton cancelNavButton;
	private SBI18NButton resetButton;

	private SBI18NRadioButton useMobileNoOnRecordRadio;
	private SBI18NRadioButton useMobileNoOnMandateRadio;

	private SBI18NRadioButton ussdPushRadio;
	private SBI18NRadioButton trackingYesRadio;
	private SBI18NRadioButton trackingNoRadio;
	private SBJComboBox defaultValueTemplateCombo;
	private StateAwareField defaultValueTemplateField;
	private SBTabbedPane tabbedPane;
	private CreateMandateCreditorDetails creditorDetailsPanel;
	private CreateMandateDebtorDetails debtorDetailsPanel;
	private CreateMandateCollectionDetails collectionDetailsPanel;
	private MandateBatchTO mandatesBatchTO = new MandateBatchTO();
	private MandateBatchTO selectedMandateBatchTO;
	private MandateBatchTO previousMandateBatchTO;
	private Integer selectedMandateInstructionRow;
	private MandateInstructionTO selectedMandateInstructionTO;
	private MandateTO selectedMandateTO;
	/**
	 * Each ButtonGroup allows only one selected radio button within its own set of options.
	 */
	ButtonGroup buttonGroup = new ButtonGroup();
	ButtonGroup buttonGroupUssd = new ButtonGroup();
	ButtonGroup trackingPeriodRadioGroup = new ButtonGroup();
	ButtonGroup mandateServiceRadioGroup = new ButtonGroup();
	MandateBatchTO accNumShortnmList;
	DebtorBankAccountDetailsTOList bankDetailList;
	DebtorBankAccountDetailsTOList rmBankDetailList;
	DebtorBankAccountDetailsTOList sortCodeList;
	private Set<String> debtorBankSet = new HashSet<>();
	private CreditorAccountDetailTOList creditorAccountDetailList;
	MandatesDefaultValueTemplateTO defaultValueTemplateList;
	private Set<String> creditorAccountNumberSet = new HashSet<>();
	private Set<String> creditorShortNameSet = new HashSet<>();
	private Map<String, MandatesDefaultValueTemplateTO> defaultValueTemplateMap = new HashMap<>();
	boolean shouldStatusBeACR = false;

	private MandateInstrumentTOList mandateInstrumentTOList;
	private MandateInstrumentResolver mandateInstrumentResolver = new MandateInstrumentResolver();
	private MandateInstrumentTO mandateInstrumentTO;
	private String countryCode;
	private Long selectedInstructionKey;
	private SBPanel trackingPeriodRequiredPanel;
	private SBNavButton saveDraftButton;
	private boolean validSortCode;
	private int checkFlag;
	private MandateTO previousMandateTO = new MandateTO();
	private boolean isSaveAsDraftSelected;
	private MandateInstructionTO selectedInstructionTO;
	private List<String> duplicateList;
	private boolean debtorAuthRequired;
	MandateInstructionTO mandateAVSRequestTO;
	private AVSRequestResponseTO avsRequestResponseTO;
	private AVSRequestResponseTO previousAVSResponseTO;
	private boolean firstCollectionDateChanged;
	private boolean rmFeatureEnabled = false;

	

	public AVSRequestResponseTO getAvsRequestResponseTO() {
		return avsRequestResponseTO;
	}

	public void setAvsRequestResponseTO(AVSRequestResponseTO avsRequestResponseTO) {
		this.avsRequestResponseTO = avsRequestResponseTO;
	}

	/**
	 * This getter also enables the verify-accounts link whenever an AVS request is held, so
	 * calling it changes the UI.
	 */
	public MandateInstructionTO getMandateAVSRequestTO() {
		if (mandateAVSRequestTO != null)
			getDebtorDetailsPanel().getVerifyAccountsHyperlink().setEnabled(true);
		return mandateAVSRequestTO;
	}

	public void setMandateAVSRequestTO(MandateInstructionTO mandateAVSRequestTO) {
		this.mandateAVSRequestTO = mandateAVSRequestTO;
	}

	public MandateBatchTO getSelectedMandateBatchTO() {
		return selectedMandateBatchTO;
	}

	public void setSelectedMandateBatchTO(MandateBatchTO selectedMandateBatchTO) {
		this.selectedMandateBatchTO = selectedMandateBatchTO;
	}

	public MandateBatchTO getMandatesBatchTO() {
		return mandatesBatchTO;
	}

	/**
	 * A batch that already holds instructions disables both save and save-draft. Nothing in this
	 * method enables them again for an empty or null batch.
	 */
	public void setMandatesBatchTO(MandateBatchTO mandatesBatchTO) {
		this.mandatesBatchTO = mandatesBatchTO;
		if (mandatesBatchTO != null && mandatesBatchTO.getMandateInstructionTOList() != null
				&& !mandatesBatchTO.getMandateInstructionTOList().isEmpty()) {
			getSaveNavButton().setEnabled(false);
			getSaveDraftButton().setEnabled(false);
		}
	}

	@Override
	public boolean overrideIssues(String actionKey, List<IssueTO> issues) {
		// Earlier errors are cleared first, so only messages raised for this action stay on
		// screen.
		resetError();
		// Action keys are compared ignoring case, so a key such as "SAVE" still matches.
		if (SAVE.equalsIgnoreCase(actionKey)||UPDATE.equalsIgnoreCase(actionKey) || ADDTOBATCH.equalsIgnoreCase(actionKey)) {
			// Issues are removed through the iterator because removing them from the list during
			// the loop would throw ConcurrentModificationException.
			Iterator<IssueTO> iterator = issues.iterator();
			while (iterator.hasNext()) {
				IssueTO issue = iterator.next();
				// Each of these two HistoryOrm codes is swapped for a localised message and
				// removed from the list. A single issue can match at most one of the two checks.
				if ("HistoryOrm".equalsIgnoreCase(issue.getDomain())
						&& "190111".equalsIgnoreCase(issue.getMessageCode())) {
					setMessage(new SBMessage(0, "gERRinvalidBranch"));
					iterator.remove();
				}
				if ("HistoryOrm".equalsIgnoreCase(issue.getDomain())
						&& "999008".equalsIgnoreCase(issue.getMessageCode())) {
					setMessage(new SBMessage(0, "gERRcutOffFailure"));
					iterator.remove();
				}
			}
			// Only save and add-to-batch take the selected instruction back out of the batch.
			// Update leaves the batch list as it is.
			if (ADDTOBATCH.equalsIgnoreCase(actionKey) ||SAVE.equalsIgnoreCase(actionKey)) {
				// The batch and its instruction list must be non-null here. The field starts as a
				// new MandateBatchTO, but setMandatesBatchTO accepts null.
				List<MandateInstructionTO> mandateInstructionTOList = mandatesBatchTO.getMandateInstructionTOList();
				// List.remove uses equals and removes only the first match. Nothing changes if the
				// instruction is not in the list.
				mandateInstructionTOList.remove(selectedInstructionTO);
			}

		}

		return false;
	}

	public void initialize() {

		FluentGridBagHelper h = new FluentGridBagHelper(this);
		// The row weights are 0.5, 1.0 and 0.0. Under GridBag rules the tabbed pane gets twice the
		// details panel's share of spare height, and the button row keeps its preferred height.
		h.weightX(1.0f).weightY(0.5f).add(getMandateDetailspanel()).newRow().weightY(1.0f).fillBoth().add(getTabbedPane())
				.newRow().weightY(0.0f).add(getButtonPanel());

	}

	

}
