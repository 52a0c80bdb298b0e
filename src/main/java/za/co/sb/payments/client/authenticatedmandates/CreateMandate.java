/*
 * Captures one mandate instruction in a Swing screen, used for a new entry, a row of a batch, a
 * register-mandate or draft edit, and an amendment of an existing mandate. The flow first calls
 * fetchInitializationData, which stores creditor accounts, templates, instruments and bank lists
 * in fields. setInitializationDataOnScreen then fills the combos and, according to the mode flags
 * set beforehand, copies an instruction in through populateForUpdate. Listeners from addListeners
 * make the template, occurrence, frequency, category and bank choices fill or lock dependent
 * fields. On a submit action validateScreen checks each section, and notifyAction builds the
 * MandateBatchTO that getCRUDTO hands back.
 */
package za.co.sb.payments.client.authenticatedmandates;

import com.clear2pay.bph.logging.LogFactory;
import com.clear2pay.bph.logging.Logger;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import javax.swing.ButtonGroup;
import javax.swing.JOptionPane;
import javax.swing.border.Border;
import org.apache.commons.lang.SerializationUtils;
import org.apache.commons.lang.reflect.FieldUtils;
import za.co.sb.cashmanutils.common_utils.StringUtils;
import za.co.sb.core.client.authentication.UserSingleton;
import za.co.sb.core.client.components.border.SBI18NMandatoryTitledBorder;
import za.co.sb.core.client.components.border.SBI18NTitledBorder;
import za.co.sb.core.client.components.button.SBI18NButton;
import za.co.sb.core.client.components.button.SBI18NRadioButton;
import za.co.sb.core.client.components.button.SBNavButton;
import za.co.sb.core.client.components.calendar.SBCalendarTextField;
import za.co.sb.core.client.components.calendar.SBDateFormattedField;
import za.co.sb.core.client.components.combobox.SBJComboBox;
import za.co.sb.core.client.components.containers.FluentGridBagHelper;
import za.co.sb.core.client.components.containers.SBPanel;
import za.co.sb.core.client.components.containers.SBTabbedPane;
import za.co.sb.core.client.components.dialog.SBI18NDisplayDialog;
import za.co.sb.core.client.components.field.FillBehavior;
import za.co.sb.core.client.components.field.StateAwareField;
import za.co.sb.core.client.components.label.SBI18NLabel;
import za.co.sb.core.client.components.label.SBLabel;
import za.co.sb.core.client.components.navigation.FlowFactory;
import za.co.sb.core.client.components.navigation.SBMessage;
import za.co.sb.core.client.components.navigation.SBTitledMessages;
import za.co.sb.core.client.components.navigation.ScreenComponent;
import za.co.sb.core.client.components.textfield.SBTextField;
import za.co.sb.core.client.coreexceptions.TanzaniteBusinessException;
import za.co.sb.core.client.internationalizer.Internationalizer;
import za.co.sb.core.client.utils.featuretoggle.FeatureToggleEnhanced;
import za.co.sb.core.client.utils.timezone.DateConverter2;
import za.co.sb.core.client.utils.timezone.SBDateFormats;
import za.co.sb.core.client.utils.timezone.SBTimeZones;
import za.co.sb.core.common.to.IssueTO;
import za.co.sb.core.common.to.StringParamQueryTO;
import za.co.sb.core.to.AbstractCRUDTO;
import za.co.sb.core.to.TransferObject;
import za.co.sb.core.to.TransferObjectUtil;
import za.co.sb.core.transformer.DozerMapper;
import za.co.sb.payments.accountverificationservice.to.AVSRequestResponseTO;
import za.co.sb.payments.client.mandates.MandateConstants;
import za.co.sb.payments.client.utils.ManageFileUploaded;
import za.co.sb.payments.client.utils.MandateUtils;
import za.co.sb.payments.common.client.utils.PaymentFeatureToggleConstants;
import za.co.sb.payments.mandateinstrumentservice.to.MandateInstrumentTO;
import za.co.sb.payments.mandateinstrumentservice.to.MandateInstrumentTOList;
import za.co.sb.payments.mandatesdefaultvaluetemplate.to.MandatesDefaultValueTemplateTO;
import za.co.sb.payments.mandatesservice.to.CreditorAccountDetailTO;
import za.co.sb.payments.mandatesservice.to.CreditorAccountDetailTOList;
import za.co.sb.payments.mandatesservice.to.DebtorBankAccountDetailsTOList;
import za.co.sb.payments.mandatesservice.to.DebtorBankDetailTO;
import za.co.sb.payments.mandatesservice.to.MandateBatchTO;
import za.co.sb.payments.mandatesservice.to.MandateCutOffTimeTO;
import za.co.sb.payments.mandatesservice.to.MandateInstructionTO;
import za.co.sb.payments.mandatesservice.to.MandateTO;
import za.co.sb.payments.to.debtors.DebtorDetailTO;

/**
 * Screen panel for capturing or amending a mandate. It wires the dependencies between its fields
 * in addListeners.
 *
 * Mandate creation screen. Resets the form, loads reference data, and copies values
 * from an existing mandate instruction into the screen's panels.
 *
 * Screen for capturing a mandate instruction, used for new entries, batch rows, register or draft
 * edits and amendments. Most getters build their component on first call and return the same
 * instance afterwards.
 *
 * Screen for creating or amending a mandate. It copies the creditor, debtor and collection tabs,
 * plus the authentication choices, into a MandateInstructionTO.
 *
 * Mandate capture screen whose validation methods collect error messages per section and mark each
 * offending field in error, so that every problem is reported in one pass rather than stopping at
 * the first.
 */
public class CreateMandate extends SBPanel implements ScreenComponent {

	private static final long serialVersionUID = -3136529016331492190L;

	/**
	 * Action keys carried by the navigation buttons. overrideIssues compares actions with these
	 * constants ignoring case, while notifyAction, prepareCRUDTO and prepareInstructionTO test the
	 * same literal strings directly, so a renamed key must change in both places.
	 */
	private static final String SAVE = "save";

	private static final String ADDTOBATCH = "addToBatch";
	
	private static final String UPDATE = "updateSave";

	private static final String SAVEDRAFT = "saveDraft";

	private static final Logger LOGGER = LogFactory.getInstance(CreateMandate.class);

	

	/**
	 * Last action passed to notifyAction. prepareCRUDTO reads it to choose between replacing and
	 * appending to the instruction list, prepareInstructionTO reads it to pick SAV or PR, and
	 * abortBackEvent skips its warning after addToBatch. It starts empty, so no action matches
	 * before the first notification.
	 */
	private String selectedAction = "";
	/**
	 * Set by the caller before the screen is built. It makes getSaveNavButton use the updateSave
	 * key, sends setInitializationDataOnScreen down the register or draft branch, and makes
	 * prepareCRUDTO write into selectedMandateInstructionTO instead of a fresh instruction.
	 */
	private boolean registerMandateSelected;
	/**
	 * Boxed flag. The check in populateMandateDetailsForUpdate uses Boolean.TRUE.equals, so a null
	 * value counts as not amending.
	 *
	 * Always tested with Boolean.TRUE.equals, so null counts as not amending.
	 *
	 * Flag to indicate either amend or create mandate
	 *
	 * A boxed flag, so it is read with Boolean.TRUE.equals, which treats null as not amending.
	 *
	 * This starts as false rather than null, so the getter returns false until set. The setter can
	 * still store null.
	 */
	private Boolean isAmendSelected = Boolean.FALSE;
	private SBPanel mandateDetailsPanel;
	/**
	 * Created with the object rather than lazily; getAuthenticationChannelPanel lays the channel
	 * radios into this same instance and returns it. It is hidden by initializeAndLayoutComponents
	 * and shown only while the authentication type is real-time and register mandate is not
	 * chosen.
	 */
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
	/**
	 * Create Mandate details Panels
	 */
	private SBTabbedPane tabbedPane;
	private CreateMandateCreditorDetails creditorDetailsPanel;
	private CreateMandateDebtorDetails debtorDetailsPanel;
	private CreateMandateCollectionDetails collectionDetailsPanel;
	/**
	 * Working batch that getCRUDTO returns. It starts non-null, so prepareCRUDTO and
	 * overrideIssues can use it before any caller supplies one. In the draft path prepareCRUDTO
	 * replaces it with selectedMandateBatchTO.
	 */
	private MandateBatchTO mandatesBatchTO = new MandateBatchTO();
	/**
	 * Draft batch supplied by the caller. prepareCRUDTO prepares the draft instruction against it,
	 * marks it as a draft and then makes it the working batch.
	 */
	private MandateBatchTO selectedMandateBatchTO;
	/**
	 * Deep copy of the working batch, taken in setInitializationDataOnScreen just before a batch
	 * row is shown. The reset button reads the row from this copy, because prepareCRUDTO writes
	 * edits straight into the live row object.
	 */
	private MandateBatchTO previousMandateBatchTO;
	/**
	 * Index of the batch row being edited. Null means a new instruction, which prepareCRUDTO
	 * builds and adds according to the mode. A number makes prepareCRUDTO overwrite that row in
	 * place and skip the list handling; for example, row 2 of a three-row batch is refilled from
	 * the screen.
	 */
	private Integer selectedMandateInstructionRow;
	/**
	 * Register or draft instruction opened for editing. populateForUpdate shows it, and
	 * prepareCRUDTO writes the screen values back into this same object before submitting it as
	 * the only instruction.
	 */
	private MandateInstructionTO selectedMandateInstructionTO;
	/**
	 * Existing mandate under amendment. It is shown through populateForUpdate. Its status and
	 * debtor authentication code switch several rules: SUSP hides the reason field, and 0997
	 * allows the register radio. validateScreen compares the screen against it.
	 */
	private MandateTO selectedMandateTO;
	/**
	 * Each ButtonGroup allows only one selected radio button within its own set of options.
	 *
	 * buttonGroup holds the mobile-number choice, and buttonGroupUssd holds the USSD channel
	 * choice.
	 */
	ButtonGroup buttonGroup = new ButtonGroup();
	ButtonGroup buttonGroupUssd = new ButtonGroup();
	/**
	 * Tracking Yes and No, filled in getTrackingPeriodRequiredPanel so that only one of the two is
	 * selected.
	 */
	ButtonGroup trackingPeriodRadioGroup = new ButtonGroup();
	/**
	 * Authorised and register mandate radios, filled in getMandateServicePanel.
	 */
	ButtonGroup mandateServiceRadioGroup = new ButtonGroup();
	/**
	 * Request object carrying the customer key; fetchInitializationData sends it to both the
	 * creditor account fetch and the template fetch.
	 */
	MandateBatchTO accNumShortnmList;
	/**
	 * Bank list for authorised mandates. Besides filling the bank combo, it is the list searched
	 * for sort code lookups and for the BIC code, even while the combo shows the register-mandate
	 * banks.
	 */
	DebtorBankAccountDetailsTOList bankDetailList;
	/**
	 * Bank list for register mandates, fetched with the RM parameter and used to refill the bank
	 * combo when the register radio is chosen.
	 */
	DebtorBankAccountDetailsTOList rmBankDetailList;
	/**
	 * Result of the latest sort code lookup in the bank combo listener. It is set to null before
	 * each search, so a bank with no matching row leaves no earlier result behind.
	 */
	DebtorBankAccountDetailsTOList sortCodeList;
	/**
	 * Tracks banks already in the debtor bank combo and is cleared whenever that combo is emptied.
	 *
	 * Holds bank names already added to the bank combo, so repeat fills add no duplicates.
	 */
	private Set<String> debtorBankSet = new HashSet<>();
	/**
	 * Creditor account rows for the customer. One account number can occur in several rows, each
	 * with its own short name and branch id. The account combo therefore lists each number once,
	 * and the short name combo lists the names of the chosen account.
	 */
	private CreditorAccountDetailTOList creditorAccountDetailList;
	/**
	 * Template result from fetchInitializationData, possibly null. setInitializationDataOnScreen
	 * turns its list into the template combo entries and defaultValueTemplateMap.
	 */
	MandatesDefaultValueTemplateTO defaultValueTemplateList;
	/**
	 * Account numbers already in the account combo, so a number shared by several rows is added
	 * once. It is never cleared, so it relies on setInitializationDataOnScreen running once per
	 * screen.
	 */
	private Set<String> creditorAccountNumberSet = new HashSet<>();
	/**
	 * Short names listed for the current account; the account combo listener clears it before
	 * refilling the short name combo.
	 */
	private Set<String> creditorShortNameSet = new HashSet<>();
	/**
	 * Keyed by the template name exactly as it appears in the template combo.
	 *
	 * Maps template name to template; names are unique, and the first template seen with a name
	 * wins.
	 */
	private Map<String, MandatesDefaultValueTemplateTO> defaultValueTemplateMap = new HashMap<>();
	boolean shouldStatusBeACR = false;

	/**
	 * Instruments fetched at start. setResolvedInstrument picks one for each prepared instruction
	 * by its country code and authentication type.
	 */
	private MandateInstrumentTOList mandateInstrumentTOList;
	private MandateInstrumentResolver mandateInstrumentResolver = new MandateInstrumentResolver();
	/**
	 * Instrument found for the last prepared instruction, or null when none matched. On a match,
	 * its key and first cut-off time are copied out.
	 */
	private MandateInstrumentTO mandateInstrumentTO;
	/**
	 * Country code of the chosen creditor account. The account combo listener writes it whenever
	 * it adds a short name. It is copied into each prepared instruction, where
	 * setResolvedInstrument uses it to find the instrument.
	 */
	private String countryCode;
	private Long selectedInstructionKey;
	private SBPanel trackingPeriodRequiredPanel;
	private SBNavButton saveDraftButton;
	/**
	 * True once the bank combo listener has filled the sort code from a lookup row with a BIC,
	 * false when the lookup returned no rows. prepareInstructionTO copies it onto each
	 * instruction.
	 */
	private boolean validSortCode;
	/**
	 * Guards the amendment snapshot. validateScreen copies selectedMandateTO into
	 * previousMandateTO only while this is zero and then raises it, so repeated submits compare
	 * against the first snapshot.
	 */
	private int checkFlag;
	/**
	 * Snapshot of the mandate under amendment. isReAuthNotificationRequired compares amounts,
	 * dates, collection day, date adjustment and short name against it.
	 */
	private MandateTO previousMandateTO = new MandateTO();
	private boolean isSaveAsDraftSelected;
	/**
	 * Instruction added by the latest save or addToBatch. When the server returns issues for those
	 * actions, overrideIssues removes it from the batch list, undoing the add that prepareCRUDTO
	 * made.
	 */
	private MandateInstructionTO selectedInstructionTO;
	/**
	 * Keys of instructions already captured, each made by joining short name, debtor account
	 * number, contract reference and occurrence code; a match rejects the screen as a duplicate.
	 */
	private List<String> duplicateList;
	/**
	 * True while the user has accepted the re-authentication warning. During an amendment where
	 * this is false, same-day and batch types get code 0226 instead of 0227.
	 */
	private boolean debtorAuthRequired;
	/**
	 * Debtor details captured for the verifyAccounts action. While it is non-null, reading it
	 * re-enables the verify link.
	 */
	MandateInstructionTO mandateAVSRequestTO;
	/**
	 * Verification result; set to null whenever the verify button is pressed.
	 */
	private AVSRequestResponseTO avsRequestResponseTO;
	private AVSRequestResponseTO previousAVSResponseTO;
	/**
	 * Set by isReAuthNotificationRequired when the first collection date differs from the
	 * snapshot, and copied onto each prepared instruction. No code in this class sets it back to
	 * false.
	 */
	private boolean firstCollectionDateChanged;
	/**
	 * Read from the feature toggle before initialize runs, so getMandateDetailspanel knows whether
	 * to include the authorised and register radios.
	 */
	private boolean rmFeatureEnabled = false;

	

	public AVSRequestResponseTO getAvsRequestResponseTO() {
		return avsRequestResponseTO;
	}

	public void setAvsRequestResponseTO(AVSRequestResponseTO avsRequestResponseTO) {
		this.avsRequestResponseTO = avsRequestResponseTO;
	}

	/**
	 * Re-enables the verify link each time a captured request is read, so the link comes back
	 * after any code that disabled it. A null request leaves the link as it is.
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

	public void setMandatesBatchTO(MandateBatchTO mandatesBatchTO) {
		this.mandatesBatchTO = mandatesBatchTO;
		// A batch that already holds instructions disables single submit and save draft. A null or
		// empty batch leaves both as they were, and nothing here enables them again.
		if (mandatesBatchTO != null && mandatesBatchTO.getMandateInstructionTOList() != null
				&& !mandatesBatchTO.getMandateInstructionTOList().isEmpty()) {
			getSaveNavButton().setEnabled(false);
			getSaveDraftButton().setEnabled(false);
		}
	}

	@Override
	public boolean overrideIssues(String actionKey, List<IssueTO> issues) {
		// Turns two known server issues into screen messages and removes them from the list, so
		// only unmatched issues remain in it. For save and addToBatch it also takes back the
		// instruction that prepareCRUDTO added. It returns false in every case. It begins by
		// clearing every section's marks and the screen message, so only this response's messages
		// show.
		resetError();
		if (SAVE.equalsIgnoreCase(actionKey)||UPDATE.equalsIgnoreCase(actionKey) || ADDTOBATCH.equalsIgnoreCase(actionKey)) {
			// An explicit Iterator is used because matching issues are removed during the loop;
			// removing through the list itself would make the loop throw
			// ConcurrentModificationException.
			Iterator<IssueTO> iterator = issues.iterator();
			while (iterator.hasNext()) {
				IssueTO issue = iterator.next();
				// Domain and message code are matched ignoring case. Code 190111 is shown under
				// gERRinvalidBranch and 999008 under gERRcutOffFailure, and each matching issue is
				// then removed from the list.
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
			// updateSave is left out, because prepareCRUDTO does not set selectedInstructionTO in
			// that path. List.remove matches by equals and drops only the first matching entry.
			if (ADDTOBATCH.equalsIgnoreCase(actionKey) ||SAVE.equalsIgnoreCase(actionKey)) {
				List<MandateInstructionTO> mandateInstructionTOList = mandatesBatchTO.getMandateInstructionTOList();
				mandateInstructionTOList.remove(selectedInstructionTO);
			}

		}

		return false;
	}

	public void initialize() {

		// Stacks three rows in this panel: the mandate details, the tabbed pane and the buttons.
		// The tabbed pane gets weight 1 and fills both ways, so it takes the spare height, while
		// the buttons get weight 0. Calling the getters here builds every lazy component for the
		// first time.
		FluentGridBagHelper h = new FluentGridBagHelper(this);
		h.weightX(1.0f).weightY(0.5f).add(getMandateDetailspanel()).newRow().weightY(1.0f).fillBoth().add(getTabbedPane())
				.newRow().weightY(0.0f).add(getButtonPanel());

	}

    public void addListeners() {
        // Registers every cross-field rule of the screen. It is called once from
        // initializeAndLayoutComponents; a second call would register each listener again, because
        // the add-listener methods do not check for duplicates. The template name is read before
        // reset, because reset returns the template combo to its select entry; the name is then
        // reselected and the template's values written over the cleared form.
        getDefaultValueTemplateCombo().addActionListener(event -> {
            String defaultValueTemplateName = MandateConstants.getValueFromCombobox(getDefaultValueTemplateCombo());

            reset();
            getDefaultValueTemplateCombo().setSelectedItem(defaultValueTemplateName);

            // Blank or the select entry means no template, so the form just stays reset.
            if (StringUtils.isNotBlank(defaultValueTemplateName)
                    && !MandateConstants.INI_SELECT.equalsIgnoreCase(defaultValueTemplateName)) {
                // The map is keyed by the exact text shown in the combo, so the lookup finds the
                // template stored for that entry in setInitializationDataOnScreen.
                MandatesDefaultValueTemplateTO defaultValueTemplateTO = defaultValueTemplateMap.get(defaultValueTemplateName);

                // The template holds an authentication type code, which the creation map turns
                // into the combo label. Selecting it fires the authentication type listener, which
                // shows or hides the channel panel before the channel radios are set below.
                this.getAuthenticationTypeCombo().setSelectedItem(MandateConstants.getCreationAuthenticationTypeMap()
                        .get(defaultValueTemplateTO.getAuthenticationType()));

                // T and F select tracking Yes or No; any other value leaves the Yes default that
                // reset set.
                if ("T".equals(defaultValueTemplateTO.getTrackingIndicator())) {
                    this.getTrackingYesRadio().setSelected(true);
                } else if ("F".equals(defaultValueTemplateTO.getTrackingIndicator())) {
                    this.getTrackingNoRadio().setSelected(true);
                }

                // Channel radios apply only to real-time templates, which is also when the
                // authentication type listener enabled the push radio.
                if (MandateConstants.INI_REALTIME.equalsIgnoreCase(MandateConstants.getCreationAuthenticationTypeMap()
                        .get(defaultValueTemplateTO.getAuthenticationType()))) {
                    // doClick fires the radio listeners as a user click would. The push radio
                    // enables the number radios, and the chosen number radio switches the mobile
                    // and contact panels. A channel code other than 0230 or 0229 leaves neither
                    // number radio selected.
                    if ("0230".equalsIgnoreCase(defaultValueTemplateTO.getAuthenticationChannel())) {
                        getUssdPushRadio().doClick();
                        this.getUseMobileNoOnRecordRadio().doClick();
                    } else if ("0229".equalsIgnoreCase(defaultValueTemplateTO.getAuthenticationChannel())) {
                        getUssdPushRadio().doClick();
                        this.getUseMobileNoOnMandateRadio().doClick();
                    }
                }

                // Selecting the account fires the account listener, which rebuilds the short name
                // list, so the short name must be selected after this line.
                getCreditorDetailsPanel().getAccountNumberCombo()
                        .setSelectedItem(defaultValueTemplateTO.getCreditorAccountNumber());
                // The stored short name is trimmed so that it matches the entries added from the
                // account rows.
                getCreditorDetailsPanel().getShortNameCombo()
                        .setSelectedItem(defaultValueTemplateTO.getCreditorAbbreviatedShortName().trim());
                getCreditorDetailsPanel().getUltimateCredTextField()
                        .setText(defaultValueTemplateTO.getUltimateCreditorName());
                getCreditorDetailsPanel().getClientReferenceTextField()
                        .setText(defaultValueTemplateTO.getClientReference());

                // Only numbers stored with the +27- prefix are copied, with the prefix removed,
                // because the field holds the local part and prepareCreditorDetailsCRUDTO adds the
                // prefix back. For example, +27-123456789 shows as 123456789.
                if (StringUtils.isNotBlank(defaultValueTemplateTO.getCreditorTelephoneDetails())
                        && defaultValueTemplateTO.getCreditorTelephoneDetails().contains("+27-")) {
                    getCreditorDetailsPanel().getContactNumberTextField()
                    .setText(defaultValueTemplateTO.getCreditorTelephoneDetails().replace("+27-", ""));
                }

                getCreditorDetailsPanel().getEmailTextField()
                .setText(defaultValueTemplateTO.getCreditorEmailDetails());

                // Occurrence is set before debit value type and frequency because the occurrence
                // listener resets both; in the other order the template values would be
                // overwritten.
                getCollectionDetailsPanel().getOccurenceCombo()
                        .setSelectedItem(MandateConstants.getOccurenceMap()
                                .get(defaultValueTemplateTO.getInstallmentOccurrence()));
                getCollectionDetailsPanel().getFirstCollectionDate()
                        .setSelectedDate(defaultValueTemplateTO.getFirstCollectionDate());
                getCollectionDetailsPanel().getFirstCollectionAmount()
                        .setText(MandateConstants.getStringInObject(defaultValueTemplateTO.getFirstCollectionAmount()));
                // Selecting the debit value type fires its listener, which sets the adjustment
                // category to N for FIXED and to select otherwise. The template's category is
                // applied after it, a few lines down.
                getCollectionDetailsPanel().getDebitValueTypeCombo()
                        .setSelectedItem(MandateConstants.getDebitValueTypeMap()
                                .get(defaultValueTemplateTO.getDebitValueType()));

                // Selecting a frequency fires the frequency listener, which rebuilds the
                // collection day combo and selects the template's collection day from it. A null
                // frequency leaves the combo as the occurrence listener set it.
                if (defaultValueTemplateTO.getFrequency() != null) {
                    getCollectionDetailsPanel().getFrequencycombo()
                            .setSelectedItem(MandateConstants.getFrequencyMap().get(defaultValueTemplateTO.getFrequency()));
                }

                getCollectionDetailsPanel().getCollectionAmount()
                        .setText(MandateConstants.getStringInObject(defaultValueTemplateTO.getInstallmentAmount()));

                // Y and N select the date adjustment radio. setSelected does not fire the action
                // listener, so choosing No here shows no warning dialog.
                if ("Y".equals(defaultValueTemplateTO.getDateAdjustmentRuleIndicator())) {
                    getCollectionDetailsPanel().getCollectionDayAdjustmentYesRadio()
                            .setSelected(true);
                } else if ("N".equals(defaultValueTemplateTO.getDateAdjustmentRuleIndicator())) {
                    getCollectionDetailsPanel().getCollectionDayAdjustmentNoRadio()
                            .setSelected(true);
                }

                getCollectionDetailsPanel().getMaximumCollectionAmountTextField()
                        .setText(MandateConstants.getStringInObject(defaultValueTemplateTO.getMaxInstallmentAmount()));
                // The category is set after the debit type because the category listener clears
                // rate and amount for select, never and repo, and fills the revision date for the
                // periodic categories. The rate and amount are then written after it.
                getCollectionDetailsPanel().getAdjustmentCategoryCombo()
                        .setSelectedItem(MandateConstants.getAdjustmentCategoryMap()
                                .get(defaultValueTemplateTO.getAdjustmentCategory()));
                getCollectionDetailsPanel().getAdjustmentRateTextField()
                        .setText(MandateConstants.getStringInObject(defaultValueTemplateTO.getAdjustmentRate()));
                getCollectionDetailsPanel().getAdjustmentAmountTextField()
                        .setText(MandateConstants.getStringInObject(defaultValueTemplateTO.getAdjustmentAmount()));
            }
        });

        getCollectionDetailsPanel().getFrequencycombo().addActionListener(event -> {
            // Rebuilds the collection day choices whenever the frequency changes, after clearing
            // every section's marks and the screen message. When a chosen template carries a
            // collection day, that day is preselected; otherwise the entry for the empty key is
            // chosen.
            resetError();
            String defaultValueTemplateName =
                    MandateConstants.getValueFromCombobox(getDefaultValueTemplateCombo());
            MandatesDefaultValueTemplateTO defaultValueTemplateTO =
                    defaultValueTemplateMap.get(defaultValueTemplateName);
            // Index -1 or a null item occurs while the frequency combo is empty, for example
            // during removeAllItems; the collection day list is then left as it is.
            if (getCollectionDetailsPanel()
                    .getFrequencycombo().getSelectedIndex() != -1
                    && getCollectionDetailsPanel()
                    .getFrequencycombo().getSelectedItem() != null) {
                getCollectionDetailsPanel()
                .getCollectionDay().removeAllItems();
                // The day map comes from the selected frequency label. The same lookup in
                // prepareCollectionDetailsCRUDTO turns the chosen day back into its code.
                Map<String, String> map = MandateConstants.getCollectionDayMapForFrequency(
                        MandateConstants.getStringInObject(
                                getCollectionDetailsPanel()
                                .getFrequencycombo().getSelectedItem()));
                // A frequency with no collection days leaves only the select entry.
                // validateScreenElementsCollectionDetails then reports the collection day as
                // missing, and prepareCollectionDetailsCRUDTO stores both frequency and collection
                // day as empty.
                if (map != null && !map.isEmpty()) {
                    MandateConstants.setMapInCombobox(
                            getCollectionDetailsPanel()
                            .getCollectionDay(),
                            map);
                    if (defaultValueTemplateName != null && defaultValueTemplateTO != null
                            && defaultValueTemplateTO.getCollectionDay() != null) {

                        getCollectionDetailsPanel()
                        .getCollectionDay().setSelectedItem(
                                map.get(defaultValueTemplateTO.getCollectionDay()));
                    } else {
                        getCollectionDetailsPanel()
                        .getCollectionDay().setSelectedItem(map.get(""));
                    }
                } else {
                    getCollectionDetailsPanel()
                    .getCollectionDay().addItem(MandateConstants.INI_SELECT);
                    getCollectionDetailsPanel()
                    .getCollectionDay()
                    .setSelectedItem(MandateConstants.INI_SELECT);
                }
            }
        });

        getAuthenticationTypeCombo().addActionListener(event -> {
            // Reacts only while register mandate is not chosen, because the register listener sets
            // the channel and MAC state itself. Real-time shows the channel panel and clicks push.
            // Other types disable and clear the channel radios and show the contact number panel
            // in place of the mobile one.
            if (!getRegisterMandateRadioBox().isSelected()) {
                getAuthenticationChannelPanel().setVisible(
                        MandateConstants.INI_REALTIME.equalsIgnoreCase(
                                MandateConstants.getValueFromCombobox(getAuthenticationTypeCombo())));
                if (MandateConstants.INI_REALTIME.equalsIgnoreCase(
                        MandateConstants.getValueFromCombobox(getAuthenticationTypeCombo()))) {
                    getUssdPushRadio().setEnabled(true);
                    // doClick rather than setSelected, so the push listener also runs and enables
                    // the two mobile number radios.
                    getUssdPushRadio().doClick();
                } else {
                    getUssdPushRadio().setEnabled(false);

                    getUseMobileNoOnRecordRadio().setEnabled(false);

                    getUseMobileNoOnMandateRadio().setEnabled(false);

                    // With both groups cleared no channel radio is selected, so
                    // setDebtorAuthenticationValue moves past the push branch to the type-based
                    // codes.
                    buttonGroup.clearSelection();
                    buttonGroupUssd.clearSelection();

                    getDebtorDetailsPanel()
                    .getMobileNumberMainPanel().setVisible(false);

                    getDebtorDetailsPanel()
                    .getContactNumberMainPanel().setVisible(true);
                }

                // The MAC is kept only for pre-authentication. For any other type it is emptied
                // and locked, so a value typed earlier is not sent with the instruction.
                if (!MandateConstants.INI_PREAUTH.equalsIgnoreCase(
                        MandateConstants.getValueFromCombobox(getAuthenticationTypeCombo()))) {
                    getMacTextField().setText("");
                    this.getMacTextField().setEnabled(false);
                } else {
                    this.getMacTextField().setEnabled(true);
                }
            }
        });

        getRegisterMandateRadioBox().addActionListener(event -> {
            // Switching to register loads the register-mandate authentication and identification
            // lists, removes the push channel, hides the channel panel, locks the MAC and refills
            // the bank combo from rmBankDetailList.
            if (getRegisterMandateRadioBox().isSelected()) {
                // Emptying and refilling the combo fires the authentication type listener, which
                // does nothing because the register radio is already selected.
                authenticationTypeCombo.removeAllItems();
                MandateConstants.setMapInCombobox(authenticationTypeCombo,
                        MandateConstants.getRMAuthenticationTypeMap());
                getUssdPushRadio().setSelected(false);
                getUssdPushRadio().setEnabled(false);
                getDebtorDetailsPanel()
                .getIdentificationTypeCombo().removeAllItems();
                MandateConstants.setMapInCombobox(
                        getDebtorDetailsPanel()
                        .getIdentificationTypeCombo(),
                        MandateConstants.getRMDebtorIdentificationTypeMap());

                getAuthenticationChannelPanel().setVisible(false);

                this.getMacTextField().setEnabled(false);

                getDebtorDetailsPanel().getBankNameCombo().removeAllItems();
                // The set is cleared together with the combo; otherwise fillDebtorBankComboBox
                // would skip every bank name seen before, and the combo would hold only the select
                // entry.
                debtorBankSet.clear();
                fillDebtorBankComboBox(rmBankDetailList);

                // When amending a mandate that carries 0997, choosing register shows and enables
                // the amendment reason, and the authorised listener hides it again.
                // isAmendSelected is unboxed here, so it must not be null while selectedMandateTO
                // is set.
                if (selectedMandateTO != null && isAmendSelected
                        && "0997".equals(selectedMandateTO.getDebtorAuthenticationRequired())) {
                    getAmendmentReasonField().setVisible(true);
                    getAmendmentReason().setEnabled(true);
                }
            }
        });

        getAuthorisedMandateRadioBox().addActionListener(event -> {
            // Switching back to authorised restores the creation authentication list and the
            // standard identification list, and refills the banks from bankDetailList.
            if (getAuthorisedMandateRadioBox().isSelected()) {
                authenticationTypeCombo.removeAllItems();
                MandateConstants.setMapInCombobox(authenticationTypeCombo,
                        MandateConstants.getCreationAuthenticationTypeMap());
                getDebtorDetailsPanel()
                .getIdentificationTypeCombo().removeAllItems();
                MandateConstants.setMapInCombobox(
                        getDebtorDetailsPanel()
                        .getIdentificationTypeCombo(),
                        MandateConstants.getDebtorIdentificationTypeMap());

                getDebtorDetailsPanel().getBankNameCombo().removeAllItems();
                debtorBankSet.clear();
                fillDebtorBankComboBox(bankDetailList);

                if (selectedMandateTO != null && isAmendSelected
                        && "0997".equals(selectedMandateTO.getDebtorAuthenticationRequired())) {
                    getAmendmentReasonField().setVisible(false);
                    getAmendmentReason().setEnabled(false);
                }
            }
        });

        getUssdPushRadio().addActionListener(event -> {
            // Enables the mobile number choice only while push is selected. When push is
            // deselected the choice is also cleared, so no number source stays selected.
            if (getUssdPushRadio().isSelected()) {
                getUseMobileNoOnRecordRadio().setEnabled(true);
                getUseMobileNoOnMandateRadio().setEnabled(true);
            } else {
                getUseMobileNoOnRecordRadio().setEnabled(false);
                getUseMobileNoOnMandateRadio().setEnabled(false);
                buttonGroup.clearSelection();
            }
        });

        getUseMobileNoOnRecordRadio()
        .addActionListener(event -> {
            // On-record hides the mobile field and copies the contact number into it, so both
            // fields hold the same value whichever panel is visible. The on-mandate listener below
            // copies in the other direction.
            if (getUseMobileNoOnRecordRadio().isSelected()) {
                getDebtorDetailsPanel().getMobileNumberMainPanel()
                .setVisible(false);
                getDebtorDetailsPanel().getMobileNumberTextField()
                .setText(getDebtorDetailsPanel()
                        .getContactNumberTextField().getText());
                getDebtorDetailsPanel().getContactNumberMainPanel()
                .setVisible(true);
            }
        });
        getUseMobileNoOnMandateRadio()
        .addActionListener(event -> {
            if (getUseMobileNoOnMandateRadio().isSelected()) {
                getDebtorDetailsPanel().getMobileNumberMainPanel()
                .setVisible(true);
                getDebtorDetailsPanel().getContactNumberMainPanel()
                .setVisible(false);
                getDebtorDetailsPanel().getContactNumberTextField()
                .setText(getDebtorDetailsPanel()
                        .getMobileNumberTextField().getText());
            }
        });

        getTrackingNoRadio().addActionListener(event -> {
            // Choosing No only shows a warning; the selection itself is kept.
            if (getTrackingNoRadio().isSelected()) {
                String[] options = {"INIok"};
                SBI18NDisplayDialog.showI18NOptionsDialog(
                        "gWRNWrongTrackingRequiredAdjustment", "INIwarning",
                        -1, 2, options);
            }
        });
        getCollectionDetailsPanel()
        .getCollectionDayAdjustmentNoRadio().addActionListener(e -> {
            // Choosing No for date adjustment only shows a warning and keeps the selection. Code
            // paths that use setSelected skip this dialog.
            if (getCollectionDetailsPanel()
                    .getCollectionDayAdjustmentNoRadio().isSelected()) {
                String[] options = {"INIok"};
                SBI18NDisplayDialog.showI18NOptionsDialog(
                        "gWRNWrongCollectionDayAdjustment",
                        "INIwarning", -1,
                        2, options);
            }
        });
        getDebtorDetailsPanel().getBankNameCombo().addActionListener(e -> {
            // Each bank change clears and unlocks the sort code, then looks up the bank's sort
            // code through the flow controller. A row with a BIC fills and locks the field and
            // sets validSortCode. An empty lookup sets it false and leaves the field for the user
            // to type.
            getDebtorDetailsPanel().getSortCodeTextField()
            .setEnabled(true);
            getDebtorDetailsPanel().getSortCodeTextField().setText("");
            // The select entry, or an empty combo as during removeAllItems, skips the lookup and
            // leaves the sort code cleared.
            if (getDebtorDetailsPanel().getBankNameCombo()
                    .getItemCount() > 0
                    && !MandateConstants.INI_SELECT.equalsIgnoreCase(
                            MandateConstants.getValueFromCombobox(
                                    getDebtorDetailsPanel()
                                    .getBankNameCombo()))) {
                String selectedBank =
                        getDebtorDetailsPanel().getBankNameCombo()
                        .getSelectedItem().toString();
                sortCodeList = null;
                // Every row for the bank triggers a server call, and the last result is kept. The
                // search runs over bankDetailList even while the combo shows register-mandate
                // banks.
                for (DebtorBankDetailTO debtorBankTO : bankDetailList
                        .getDebtorBankAccountDetailsTOList()) {
                    if (selectedBank.equalsIgnoreCase(debtorBankTO.getParticipatingAgentBank())) {
                        sortCodeList = FlowFactory.getInstance().getFlowController()
                                .getTO("fetchSortCodeForMandate", debtorBankTO);
                    }
                }
                if (sortCodeList != null
                        && sortCodeList.getDebtorBankAccountDetailsTOList() != null
                        && !sortCodeList.getDebtorBankAccountDetailsTOList().isEmpty()) {
                    // When several lookup rows carry a BIC, each overwrites the field and the last
                    // one stays.
                    for (DebtorBankDetailTO debtorBankTO : sortCodeList
                            .getDebtorBankAccountDetailsTOList()) {
                        if (debtorBankTO.getBic() != null) {
                            getDebtorDetailsPanel().getSortCodeTextField()
                            .setText(debtorBankTO.getBic());
                            getDebtorDetailsPanel().getSortCodeTextField()
                            .setEnabled(false);
                            setValidSortCode(true);
                        }
                    }
                } else {
                    setValidSortCode(false);
                }

            }
        });
        getResetButton().addActionListener(event -> {
            // After the user confirms, restores the data the screen was opened with: the mandate
            // under amendment, the batch row as copied before editing, or the register or draft
            // instruction. A new entry is just cleared.
            if (resetConfirmationPopUp()) {
                if (Boolean.TRUE.equals(isAmendSelected)) {
                    reset();
                    populateForUpdate(selectedMandateTO);
                } else if (!isRegisterMandateSelected() && !isSaveAsDraftSelected()) {
                    // The bounds are checked on the live batch while the row is read from
                    // previousMandateBatchTO, so both lists are expected to have the same length.
                    if (selectedMandateInstructionRow != null && mandatesBatchTO != null
                            && mandatesBatchTO.getMandateInstructionTOList() != null
                            && !mandatesBatchTO.getMandateInstructionTOList().isEmpty()
                            && mandatesBatchTO.getMandateInstructionTOList().size() > selectedMandateInstructionRow
                            && mandatesBatchTO.getMandateInstructionTOList()
                            .get(selectedMandateInstructionRow) != null) {
                        // The copy is used because prepareCRUDTO writes edits straight into the
                        // live row object, which therefore no longer holds the values from before
                        // editing.
                        MandateInstructionTO mandateInstructionTO =
                                previousMandateBatchTO.getMandateInstructionTOList()
                                .get(selectedMandateInstructionRow);
                        populateForUpdate(mandateInstructionTO);
                    } else {
                        reset();
                    }
                } else {
                    reset();
                    populateForUpdate(selectedMandateInstructionTO);
                }
            }
        });

        getCollectionDetailsPanel().getDebitValueTypeCombo()
        .addActionListener(e -> {
            // FIXED sets the adjustment category to the entry for N and locks it; any other debit
            // type returns it to select and unlocks it. Either selection fires the category
            // listener, which then sets the rate, amount and revision date controls.
            if (MandateConstants.INI_FIXED
                    .equalsIgnoreCase(MandateConstants
                            .getValueFromCombobox(getCollectionDetailsPanel().getDebitValueTypeCombo()))) {
                getCollectionDetailsPanel()
                .getAdjustmentCategoryCombo().setSelectedItem(
                        MandateConstants.getAdjustmentCategoryMap().get("N"));
                getCollectionDetailsPanel()
                .getAdjustmentCategoryCombo().setEnabled(false);
            } else {
                getCollectionDetailsPanel()
                .getAdjustmentCategoryCombo()
                .setSelectedItem(MandateConstants.INI_SELECT);
                getCollectionDetailsPanel()
                .getAdjustmentCategoryCombo().setEnabled(true);
            }
        });
        getCollectionDetailsPanel().getAdjustmentCategoryCombo()
        .addActionListener(event -> {
            // Categories other than select, never and repo unlock the rate, amount and revision
            // date; those three categories clear and lock them. Quarterly, biannual and annual
            // then fill the revision commencement date from the mandate initiation date.
            if (!MandateConstants.INI_SELECT
                    .equalsIgnoreCase(MandateConstants
                            .getValueFromCombobox(getCollectionDetailsPanel().getAdjustmentCategoryCombo()))
                    && !MandateConstants.INI_NEVER_REV_FREQ.equalsIgnoreCase(
                            MandateConstants
                            .getValueFromCombobox(
                                    getCollectionDetailsPanel().getAdjustmentCategoryCombo()))
                    && !MandateConstants.INI_REPO_REV_FREQ.equalsIgnoreCase(
                            MandateConstants
                            .getValueFromCombobox(
                                    getCollectionDetailsPanel().getAdjustmentCategoryCombo()))) {
                getCollectionDetailsPanel()
                .getAdjustmentRateTextField().setEnabled(true);
                getCollectionDetailsPanel()
                .getAdjustmentAmountTextField().setEnabled(true);
                getCollectionDetailsPanel()
                .getRevisionCommencementDate().setEnabled(true);
                getCollectionDetailsPanel()
                .getRevisionCommencementDate().getBtnShowCalendar().setEnabled(true);
            } else {
                getCollectionDetailsPanel()
                .getAdjustmentRateTextField().setText("");
                getCollectionDetailsPanel()
                .getAdjustmentRateTextField().setEnabled(false);
                getCollectionDetailsPanel()
                .getAdjustmentAmountTextField().setText("");
                getCollectionDetailsPanel()
                .getAdjustmentAmountTextField().setEnabled(false);
                getCollectionDetailsPanel()
                .getRevisionCommencementDate().setSelectedDate(null);
                getCollectionDetailsPanel()
                .getRevisionCommencementDate().setEnabled(false);
                getCollectionDetailsPanel()
                .getRevisionCommencementDate().getBtnShowCalendar().setEnabled(false);
            }

            // A failure while computing the date is logged and leaves the revision date as the
            // branch above set it.
            try {
                if (MandateConstants.INI_QUARTERLY
                        .equalsIgnoreCase(MandateConstants
                                .getValueFromCombobox(
                                        getCollectionDetailsPanel().getAdjustmentCategoryCombo()))) {
                    // MandateConstants computes the date from the initiation date and the period.
                    // The initiation date field is locked, so the start is today unless code sets
                    // another date.
                    getCollectionDetailsPanel()
                    .getRevisionCommencementDate()
                    .setSelectedDate(MandateConstants
                            .getRevisionCommencementDate(
                                    getMandateInitiationDate().getSelectedDate(
                                            SBDateFormattedField.DateType.FROM_DATE),
                                    MandateConstants.INI_QUARTERLY));
                } else if (MandateConstants.INI_BIANNUALLY
                        .equalsIgnoreCase(MandateConstants
                                .getValueFromCombobox(
                                        getCollectionDetailsPanel().getAdjustmentCategoryCombo()))) {
                    getCollectionDetailsPanel()
                    .getRevisionCommencementDate()
                    .setSelectedDate(MandateConstants
                            .getRevisionCommencementDate(
                                    getMandateInitiationDate().getSelectedDate(
                                            SBDateFormattedField.DateType.FROM_DATE),
                                    MandateConstants.INI_BIANNUALLY));
                } else if (MandateConstants.INI_ANNUALLY
                        .equalsIgnoreCase(MandateConstants
                                .getValueFromCombobox(
                                        getCollectionDetailsPanel().getAdjustmentCategoryCombo()))) {
                    getCollectionDetailsPanel()
                    .getRevisionCommencementDate()
                    .setSelectedDate(MandateConstants
                            .getRevisionCommencementDate(
                                    getMandateInitiationDate().getSelectedDate(
                                            SBDateFormattedField.DateType.FROM_DATE),
                                    MandateConstants.INI_ANNUALLY));
                }
            } catch (TanzaniteBusinessException e) {
                LOGGER.error(
                        "Exception occured in CreateMandate.getAdjustmentCategoryCombo(): ", e);
            }
        });

        getCollectionDetailsPanel().getOccurenceCombo().addActionListener(event -> {
            resetError();
            // Once-off fixes the debit type to FIXED and the frequency to ADHO, forces date
            // adjustment to No, and clears and locks the first collection fields. Any other
            // occurrence unlocks them and returns the two combos to their empty-key entries.
            if (MandateConstants.INI_ONCEOFF
                    .equalsIgnoreCase(MandateConstants
                            .getValueFromCombobox(getCollectionDetailsPanel().getOccurenceCombo()))) {
                // Selecting FIXED fires the debit value type listener, which in turn locks the
                // adjustment category. Selecting ADHO fires the frequency listener, which rebuilds
                // the collection days.
                getCollectionDetailsPanel().getDebitValueTypeCombo()
                .setSelectedItem(MandateConstants.getDebitValueTypeMap().get("FIXED"));
                getCollectionDetailsPanel().getDebitValueTypeCombo()
                .setEnabled(false);
                getCollectionDetailsPanel().getFrequencycombo()
                .setSelectedItem(MandateConstants.getFrequencyMap().get("ADHO"));
                getCollectionDetailsPanel().getFrequencycombo()
                .setEnabled(false);
                // setSelected does not fire the action listener, so the date adjustment warning is
                // not shown for this forced No.
                getCollectionDetailsPanel()
                .getCollectionDayAdjustmentNoRadio().setSelected(true);
                getCollectionDetailsPanel()
                .getCollectionDayAdjustmentYesRadio().setEnabled(false);
                getCollectionDetailsPanel()
                .getCollectionDayAdjustmentNoRadio().setEnabled(false);
                getCollectionDetailsPanel()
                .getFirstCollectionAmount().setText("");
                getCollectionDetailsPanel()
                .getFirstCollectionAmount().setEnabled(false);
                getCollectionDetailsPanel()
                .getFirstCollectionDate().setSelectedDate(null);
                getCollectionDetailsPanel()
                .getFirstCollectionDate().setEnabled(false);
                getCollectionDetailsPanel()
                .getFirstCollectionDate().getBtnShowCalendar().setEnabled(false);
            } else {
                getCollectionDetailsPanel().getDebitValueTypeCombo()
                .setSelectedItem(MandateConstants.getDebitValueTypeMap().get(""));
                getCollectionDetailsPanel().getDebitValueTypeCombo()
                .setEnabled(true);
                getCollectionDetailsPanel().getFrequencycombo()
                .setSelectedItem(MandateConstants.getFrequencyMap().get(""));
                getCollectionDetailsPanel().getFrequencycombo()
                .setEnabled(true);
                // Occurrences other than once-off default date adjustment to Yes.
                getCollectionDetailsPanel()
                .getCollectionDayAdjustmentYesRadio().setSelected(true);
                getCollectionDetailsPanel()
                .getCollectionDayAdjustmentYesRadio().setEnabled(true);
                getCollectionDetailsPanel()
                .getCollectionDayAdjustmentNoRadio().setEnabled(true);
                getCollectionDetailsPanel()
                .getFirstCollectionAmount().setEnabled(true);
                getCollectionDetailsPanel()
                .getFirstCollectionDate().setEnabled(true);
                getCollectionDetailsPanel()
                .getFirstCollectionDate().getBtnShowCalendar().setEnabled(true);
            }
        });
        getCreditorDetailsPanel().getAccountNumberCombo()
        .addActionListener(event -> {
            // Rebuilds the short name choices from the rows for the chosen account, adding each
            // name once, and records the country code of the rows that contributed a name.
            getCreditorDetailsPanel().getShortNameCombo().removeAllItems();
            getCreditorDetailsPanel().getShortNameCombo()
            .addItem(MandateConstants.INI_SELECT);

            creditorShortNameSet.clear();

            if (getCreditorAccountDetailList() != null
                    && getCreditorAccountDetailList().getCreditorAccountDetailTOList() != null) {
                for (CreditorAccountDetailTO creditorAccountDetailTO : getCreditorAccountDetailList()
                        .getCreditorAccountDetailTOList()) {
                    // Index -1 means no account is selected, as during a refill, so no row matches
                    // and only the select entry remains.
                    if (getCreditorDetailsPanel()
                            .getAccountNumberCombo().getSelectedIndex() != -1
                            && MandateConstants.getStringInObject(getCreditorDetailsPanel()
                                    .getAccountNumberCombo().getSelectedItem()).equalsIgnoreCase(
                                            creditorAccountDetailTO.getCreditorAccountNumber())) {
                        if (!creditorShortNameSet
                                .contains(creditorAccountDetailTO.getCreditorShortName())) {
                            creditorShortNameSet.add(creditorAccountDetailTO.getCreditorShortName());
                            // The country code is updated for each new short name, so if one
                            // account's rows disagree, the row with the last new name decides.
                            countryCode = creditorAccountDetailTO.getCountryCode();
                            getCreditorDetailsPanel()
                            .getShortNameCombo().addItem(
                                    creditorAccountDetailTO.getCreditorShortName());
                        }
                    }
                }
            }
            // Resetting to the select entry means a short name has to be chosen again after every
            // account change, either by the user or by a later populate step.
            getCreditorDetailsPanel().getShortNameCombo()
            .setSelectedItem(MandateConstants.INI_SELECT);
        });

        getCollectionDetailsPanel().getAdjustmentRateTextField()
        .addKeyListener(new KeyListener() {

            @Override
            public void keyTyped(KeyEvent e) {}

            @Override
            public void keyReleased(KeyEvent e) {
                // Recomputes the adjustment amount from a typed rate: against the collection
                // amount for VARIABLE debits, otherwise against the maximum collection amount. The
                // formula is rate × base / 100, rounded half up to two places; for example, a rate
                // of 5.5 on 1000 gives 55.00. A minus sign on its own is skipped, because it is
                // not yet a number to convert.
                if (e.getKeyChar() != '-' && !String.valueOf('-').equalsIgnoreCase(
                        getCollectionDetailsPanel()
                        .getAdjustmentRateTextField().getText())) {
                    if (StringUtils.isNotBlank(getCollectionDetailsPanel()
                            .getCollectionAmount().getText())
                            && StringUtils.isNotBlank(getCollectionDetailsPanel()
                                    .getAdjustmentRateTextField().getText())
                            && "VARIABLE".equalsIgnoreCase(
                                    MandateConstants
                                    .getValueFromCombobox(
                                            getCollectionDetailsPanel().getDebitValueTypeCombo()))) {
                        // The multiplication comes before the division, so the only rounding is
                        // the last step: 2.5 × 333.33 = 833.325, divided by 100 gives 8.33325,
                        // which rounds to 8.33.
                        BigDecimal adjustmentAmount =
                                MandateConstants.getAmountInBigDecimalDataType(
                                        getCollectionDetailsPanel()
                                        .getAdjustmentRateTextField().getText())
                                .multiply(MandateConstants.getAmountInBigDecimalDataType(
                                        getCollectionDetailsPanel()
                                        .getCollectionAmount().getText()))
                                .divide(new BigDecimal(100), 2, BigDecimal.ROUND_HALF_UP);
                        getCollectionDetailsPanel()
                        .getAdjustmentAmountTextField()
                        .setText(MandateConstants.getStringInObject(adjustmentAmount));
                    } else if (StringUtils.isNotBlank(getCollectionDetailsPanel()
                            .getMaximumCollectionAmountTextField().getText())
                            && StringUtils.isNotBlank(getCollectionDetailsPanel()
                                    .getAdjustmentRateTextField().getText())) {
                        BigDecimal adjustmentAmount =
                                MandateConstants.getAmountInBigDecimalDataType(
                                        getCollectionDetailsPanel()
                                        .getAdjustmentRateTextField().getText())
                                .multiply(MandateConstants.getAmountInBigDecimalDataType(
                                        getCollectionDetailsPanel()
                                        .getMaximumCollectionAmountTextField().getText()))
                                .divide(new BigDecimal(100), 2, BigDecimal.ROUND_HALF_UP);
                        getCollectionDetailsPanel()
                        .getAdjustmentAmountTextField()
                        .setText(MandateConstants.getStringInObject(adjustmentAmount));
                    } else {
                        // With a blank rate or no base, the amount is cleared so that rate and
                        // amount do not disagree.
                        getCollectionDetailsPanel()
                        .getAdjustmentAmountTextField().setText("");
                    }
                }
            }

            @Override
            public void keyPressed(KeyEvent e) {}
        });

        getCollectionDetailsPanel().getCollectionAmount()
        .addKeyListener(new KeyListener() {

            @Override
            public void keyTyped(KeyEvent e) {}

            @Override
            public void keyReleased(KeyEvent e) {
                // Keeps the adjustment amount in step with the collection amount for VARIABLE
                // debits, using rate × amount / 100; a collection amount of 2000 at rate 3 gives
                // 60.00. Clearing the collection amount clears the adjustment amount.
                if (StringUtils.isNotBlank(getCollectionDetailsPanel()
                        .getCollectionAmount().getText())
                        && StringUtils.isNotBlank(getCollectionDetailsPanel()
                                .getAdjustmentRateTextField().getText())
                        && "VARIABLE".equalsIgnoreCase(
                                MandateConstants
                                .getValueFromCombobox(
                                        getCollectionDetailsPanel().getDebitValueTypeCombo()))) {
                    BigDecimal adjustmentAmount = MandateConstants
                            .getAmountInBigDecimalDataType(
                                    getCollectionDetailsPanel()
                                    .getAdjustmentRateTextField().getText())
                            .multiply(MandateConstants.getAmountInBigDecimalDataType(
                                    getCollectionDetailsPanel()
                                    .getCollectionAmount().getText()))
                            .divide(new BigDecimal(100), 2, BigDecimal.ROUND_HALF_UP);
                    getCollectionDetailsPanel()
                    .getAdjustmentAmountTextField()
                    .setText(MandateConstants.getStringInObject(adjustmentAmount));
                } else if (StringUtils.isBlank(getCollectionDetailsPanel()
                        .getCollectionAmount().getText())
                        && "VARIABLE".equalsIgnoreCase(
                                MandateConstants
                                .getValueFromCombobox(
                                        getCollectionDetailsPanel().getDebitValueTypeCombo()))) {
                    getCollectionDetailsPanel()
                    .getAdjustmentAmountTextField().setText("");
                }
            }

            @Override
            public void keyPressed(KeyEvent e) {}
        });

        getCollectionDetailsPanel().getAdjustmentAmountTextField()
        .addKeyListener(new KeyListener() {

            @Override
            public void keyTyped(KeyEvent e) {}

            @Override
            public void keyReleased(KeyEvent e) {
                // Derives the rate from a typed adjustment amount as amount × 100 / base, kept to
                // five places. For VARIABLE the base is the collection amount, otherwise the
                // maximum collection amount. For example, 55 on 1000 gives 5500 / 1000 = 5.50000.
                if (e.getKeyChar() != '-' && !String.valueOf('-').equalsIgnoreCase(
                        getCollectionDetailsPanel()
                        .getAdjustmentAmountTextField().getText())) {
                    if (StringUtils.isNotBlank(getCollectionDetailsPanel()
                            .getCollectionAmount().getText())
                            && StringUtils.isNotBlank(getCollectionDetailsPanel()
                                    .getAdjustmentAmountTextField().getText())
                            && "VARIABLE".equalsIgnoreCase(
                                    MandateConstants
                                    .getValueFromCombobox(
                                            getCollectionDetailsPanel().getDebitValueTypeCombo()))) {
                        // The rate keeps five decimals, the scale prepareCollectionDetailsCRUDTO
                        // uses for it, while amounts keep two.
                        BigDecimal adjustmentRate =
                                MandateConstants.getAmountInBigDecimalDataType(
                                        getCollectionDetailsPanel()
                                        .getAdjustmentAmountTextField().getText())
                                .multiply(new BigDecimal(100))
                                .divide(MandateConstants.getAmountInBigDecimalDataType(
                                        getCollectionDetailsPanel()
                                        .getCollectionAmount().getText()), 5,
                                        BigDecimal.ROUND_HALF_UP);
                        getCollectionDetailsPanel()
                        .getAdjustmentRateTextField()
                        .setText(MandateConstants.getStringInObject(adjustmentRate));
                    } else if (StringUtils.isNotBlank(getCollectionDetailsPanel()
                            .getMaximumCollectionAmountTextField().getText())
                            && StringUtils.isNotBlank(getCollectionDetailsPanel()
                                    .getAdjustmentAmountTextField().getText())) {
                        BigDecimal adjustmentRate =
                                MandateConstants.getAmountInBigDecimalDataType(
                                        getCollectionDetailsPanel()
                                        .getAdjustmentAmountTextField().getText())
                                .multiply(new BigDecimal(100))
                                .divide(MandateConstants.getAmountInBigDecimalDataType(
                                        getCollectionDetailsPanel()
                                        .getMaximumCollectionAmountTextField().getText()), 5,
                                        BigDecimal.ROUND_HALF_UP);
                        getCollectionDetailsPanel()
                        .getAdjustmentRateTextField()
                        .setText(MandateConstants.getStringInObject(adjustmentRate));
                    } else {
                        getCollectionDetailsPanel()
                        .getAdjustmentRateTextField().setText("");
                    }
                }
            }

            @Override
            public void keyPressed(KeyEvent e) {}
        });

        getCollectionDetailsPanel().getMaximumCollectionAmountTextField()
        .addKeyListener(new KeyListener() {

            @Override
            public void keyTyped(KeyEvent e) {}

            @Override
            public void keyReleased(KeyEvent e) {
                // For USAGE BASED debits the adjustment amount follows the maximum collection
                // amount at the given rate; a maximum of 1500 at rate 4 gives 60.00. Clearing the
                // maximum clears the amount.
                if (StringUtils.isNotBlank(getCollectionDetailsPanel()
                        .getMaximumCollectionAmountTextField().getText())
                        && StringUtils.isNotBlank(getCollectionDetailsPanel()
                                .getAdjustmentRateTextField().getText())
                        && "USAGE BASED".equalsIgnoreCase(
                                MandateConstants
                                .getValueFromCombobox(
                                        getCollectionDetailsPanel().getDebitValueTypeCombo()))) {
                    BigDecimal adjustmentAmount = MandateConstants.getAmountInBigDecimalDataType(
                            getCollectionDetailsPanel()
                            .getAdjustmentRateTextField().getText())
                            .multiply(MandateConstants.getAmountInBigDecimalDataType(
                                    getCollectionDetailsPanel()
                                    .getMaximumCollectionAmountTextField().getText()))
                            .divide(new BigDecimal(100), 2, BigDecimal.ROUND_HALF_UP);
                    getCollectionDetailsPanel()
                    .getAdjustmentAmountTextField()
                    .setText(MandateConstants.getStringInObject(adjustmentAmount));
                } else if (StringUtils.isBlank(getCollectionDetailsPanel()
                        .getMaximumCollectionAmountTextField().getText())
                        && "USAGE BASED".equalsIgnoreCase(
                                MandateConstants
                                .getValueFromCombobox(
                                        getCollectionDetailsPanel().getDebitValueTypeCombo()))) {
                    getCollectionDetailsPanel()
                    .getAdjustmentAmountTextField().setText("");
                }
            }

            @Override
            public void keyPressed(KeyEvent e) {}
        });

        // Verify Debtor account/Bank Details
        getDebtorDetailsPanel().getVerifyAccountBtn().addActionListener(e -> {
            // The previous verification result is dropped, so getAvsRequestResponseTO returns null
            // until a new result is stored.
            setAvsRequestResponseTO(null);

        });

        // This listener updates the Account Number Formatter data when the field loses focus.
        FocusListener accountFormatterListener = new FocusListener() {
            @Override
            public void focusGained(FocusEvent focus) {
                LOGGER.debug("focusGained for " + focus.getSource());
            }

            @Override
            public void focusLost(FocusEvent focus) {
                updateAccountNumberFormatterData();
            }
        };

        // The same listener is attached to the account number, the bank and the sort code, the
        // three inputs of the formatted number, so leaving any of them refreshes it.
        getDebtorDetailsPanel().getAccountNumberTextField()
        .addFocusListener(accountFormatterListener);
        getDebtorDetailsPanel().getBankNameCombo()
        .addFocusListener(accountFormatterListener);
        getDebtorDetailsPanel().getSortCodeTextField()
        .addFocusListener(accountFormatterListener);
    }

    /**
     * Executes the reset operation.
     */
    public void reset() {
        // Resets the top section, then each tab through its own reset method, then clears every
        // error mark and the screen message, and finally shows the creditor tab at index 0. The
        // template listener and the reset button both call it before filling the form again.
        mandateDetailsReset();
        getCreditorDetailsPanel().mandateCreditorDetailsReset();
        getDebtorDetailsPanel().mandateDebtorDetailsReset();
        getCollectionDetailsPanel().mandateCollectionDetailsReset();
        resetError();
        getTabbedPane().setSelectedIndex(0);
    }

    /**
     * Executes the reset error operation.
     */
    public void resetError() {
        // Clears the marks of every section and the screen message. validateScreen and
        // overrideIssues call it first, so only errors from the current run remain.
        mandateDetailsResetError();
        getCreditorDetailsPanel().creditorDetailsResetError();
        getDebtorDetailsPanel().debtorDetailsResetError();
        getCollectionDetailsPanel().collectionDetailsResetError();
        resetMessage();
    }

    /**
     * Executes the mandate details reset operation.
     */
    public void mandateDetailsReset() {

        // Restores the top section defaults: the empty-key authentication type, today as the
        // initiation date, tracking Yes, push selected with no mobile number source, and the
        // select entries for template and reason.
        getAuthenticationTypeCombo()
                .setSelectedItem(MandateConstants.getCreationAuthenticationTypeMap().get(""));

        getMandateInitiationDate().setSelectedDate(new Date());
        getMacTextField().setText("");

        getTrackingYesRadio().setSelected(true);
        // setSelected does not fire action listeners, so these lines do not run the channel
        // listeners.
        getUseMobileNoOnRecordRadio().setSelected(false);
        getUseMobileNoOnMandateRadio().setSelected(false);
        getUssdPushRadio().setSelected(true);
        getDefaultValueTemplateCombo().setSelectedItem(MandateConstants.INI_SELECT);
        getAmendmentReason().setSelectedItem(MandateConstants.INI_SELECT);

        mandateDetailsResetError();
    }

    /**
     * Executes the mandate details reset error operation.
     */
    public void mandateDetailsResetError() {
        // Clears marks only on the four top-section controls that the validators can mark.
        getAuthenticationTypeCombo().resetError();
        getMandateInitiationDate().resetError();
        getMacTextField().resetError();
        getAmendmentReason().resetError();
    }

    /**
     * Executes the initialize and layout components operation.
     */
    public void initializeAndLayoutComponents() {
        // The feature flag is read before initialize, because getMandateDetailspanel builds its
        // panel only once and consults the flag then. initialize lays everything out before
        // addListeners wires it, and the channel panel starts hidden until a real-time type shows
        // it.
        rmFeatureEnabled = FeatureToggleEnhanced.getInstance().isFeatureEnabled(PaymentFeatureToggleConstants.REGISTER_MANDATES);
        initialize();
        addListeners();
        getAuthenticationChannelPanel().setVisible(false);
        enableOrDisableComponents();
    }

    private void enableOrDisableComponents() {
        // For a suspended mandate the amendment reason field is hidden: prepareInstructionTO
        // computes that reason by comparing fields, and the mandatory reason check skips SUSP.
        if ((selectedMandateTO != null) && "SUSP".equalsIgnoreCase(selectedMandateTO.getStatus())) {
            getAmendmentReasonField().setVisible(false);
        }

    }

    /**
     * Executes the fetch initialization data operation.
     *
     * @return The resulting value.
     */
    @Override
    public Object fetchInitializationData() {

        // Stores the reference data in fields and returns null; setInitializationDataOnScreen
        // reads the fields and ignores its argument. Creditor accounts and templates come from two
        // single calls. Instruments and both bank lists come from one batched getTOs call keyed by
        // flow name.
        accNumShortnmList = new MandateBatchTO();
        accNumShortnmList.setCustomerID(UserSingleton.getCustomerKey());

        setCreditorAccountDetailList((CreditorAccountDetailTOList) (Object) FlowFactory.getInstance().getFlowController().getTO("fetchAccNumShortnmForMandates", accNumShortnmList));

        defaultValueTemplateList = new MandatesDefaultValueTemplateTO();

        // The instance created just above is replaced by the fetch result, which
        // setInitializationDataOnScreen treats as absent when it is null.
        defaultValueTemplateList = (MandatesDefaultValueTemplateTO) FlowFactory.getInstance().getFlowController().getTO("fetchDefaultValueTemplates", accNumShortnmList);

        mandateInstrumentTOList = new MandateInstrumentTOList();
        bankDetailList = new DebtorBankAccountDetailsTOList();

        Map<String, TransferObject> map = new HashMap<>();
        // The first two fetches are sent with a null request, and the register-mandate bank fetch
        // with the string parameter RM; the results are read back by the same keys.
        map.put("fetchMandateInstrument", null);
        map.put("fetchDebtorBankForMandate", null);
        StringParamQueryTO queryTO = new StringParamQueryTO();
        queryTO.setInputStringParam("RM");
        map.put("fetchDebtorBankForRM", queryTO);
        Map<String, TransferObject> returnData = FlowFactory.getInstance().getFlowController().getTOs(map);
        mandateInstrumentTOList = (MandateInstrumentTOList) returnData.get("fetchMandateInstrument");
        bankDetailList = (DebtorBankAccountDetailsTOList) returnData.get("fetchDebtorBankForMandate");
        rmBankDetailList = (DebtorBankAccountDetailsTOList) returnData.get("fetchDebtorBankForRM");

        return null;
    }

    /**
     * Executes the populate mandate details for update operation.
     *
     * @param mandateInstructionTO mandateInstructionTO value.
     */
    public void populateMandateDetailsForUpdate(MandateInstructionTO mandateInstructionTO) {
        // For a register-mandate edit the register entry is added and selected first; the service
        // radio block below then reloads the list and selects the instruction's type.
        if (isRegisterMandateSelected()) {
            getAuthenticationTypeCombo().addItem(MandateConstants.getAllAuthenticationTypeMap().get("REGISTER MANDATE"));
            getAuthenticationTypeCombo().setSelectedItem(MandateConstants.getAllAuthenticationTypeMap().get("REGISTER MANDATE"));
        }

        // Channel radios are restored only for real-time instructions. doClick runs the same
        // listeners as a user click, enabling the number radios and switching the mobile and
        // contact panels.
        if (MandateConstants.INI_REALTIME.equalsIgnoreCase((String) MandateConstants.getCreationAuthenticationTypeMap().get(mandateInstructionTO.getAuthenticationType()))) {
            if ("0230".equalsIgnoreCase(mandateInstructionTO.getDebtorAuthenticationRequired())) {
                getUssdPushRadio().doClick();
                getUseMobileNoOnRecordRadio().doClick();
            } else if ("0229".equalsIgnoreCase(mandateInstructionTO.getDebtorAuthenticationRequired())) {
                getUssdPushRadio().doClick();
                getUseMobileNoOnMandateRadio().doClick();
            }
        }

        // A null MAC leaves the field as it is rather than clearing it.
        if (mandateInstructionTO.getMessageAuthenticationCode() != null) {
            getMacTextField().setText(mandateInstructionTO.getMessageAuthenticationCode());
        }

        if ("T".equals(mandateInstructionTO.getTrackingIndicator())) {
            getTrackingYesRadio().setSelected(true);
        } else if ("F".equals(mandateInstructionTO.getTrackingIndicator())) {
            getTrackingNoRadio().setSelected(true);
        }

        // Outside an amendment the reason combo is hidden. During one, its visibility is left to
        // the service radio listeners and enableOrDisableComponents.
        if (!Boolean.TRUE.equals(isAmendSelected)) {
            getAmendmentReason().setVisible(false);
        }

        // The reference number and authentication date are display labels, filled only when the
        // instruction has values for them.
        if (mandateInstructionTO.getMandateReferenceNumber() != null) {
            getMandateReferenceNumber().setText(mandateInstructionTO.getMandateReferenceNumber());
        }

        if (mandateInstructionTO.getMandateAuthenticationDate() != null) {
            getMandateAuthenticationDate().setText(MandateConstants.YYYY_MM_DD.format(mandateInstructionTO.getMandateAuthenticationDate()));
        }

        // "0997" marks a registered mandate
        getRegisterMandateRadioBox().setEnabled("0997".equals(mandateInstructionTO.getDebtorAuthenticationRequired()));
        // The radios are set with setSelected, which does not fire their listeners, so the
        // matching authentication and identification lists are loaded explicitly below.
        getRegisterMandateRadioBox().setSelected("0997".equals(mandateInstructionTO.getDebtorAuthenticationRequired()));
        getAuthorisedMandateRadioBox().setSelected(!"0997".equals(mandateInstructionTO.getDebtorAuthenticationRequired()));

        if (getRegisterMandateRadioBox().isSelected()) {
            getAuthenticationTypeCombo().removeAllItems();
            MandateConstants.setMapInCombobox(authenticationTypeCombo, MandateConstants.getRMAuthenticationTypeMap());
            getAuthenticationTypeCombo()
                    .setSelectedItem(
                            MandateConstants.getRMAuthenticationTypeMap().get(mandateInstructionTO.getAuthenticationType()));
            getDebtorDetailsPanel().getIdentificationTypeCombo()
                    .removeAllItems();
            MandateConstants.setMapInCombobox(getDebtorDetailsPanel().getIdentificationTypeCombo(),
                    MandateConstants.getRMDebtorIdentificationTypeMap());
            // A registered instruction with identification type R also has the authorised radio
            // locked, so it cannot be switched back.
            if ("R".equals(mandateInstructionTO.getDebtorIdentificationType())) {
                getAuthorisedMandateRadioBox().setEnabled(false);
            }
        }

        // The authorised block runs after the register block; only one of them applies, because
        // exactly one radio was selected above.
        if (getAuthorisedMandateRadioBox().isSelected()) {
            getAuthenticationTypeCombo().removeAllItems();
            MandateConstants.setMapInCombobox(authenticationTypeCombo, MandateConstants.getCreationAuthenticationTypeMap());
            getAuthenticationTypeCombo()
                    .setSelectedItem(
                            MandateConstants.getCreationAuthenticationTypeMap().get(mandateInstructionTO.getAuthenticationType()));
            getDebtorDetailsPanel().getIdentificationTypeCombo()
                    .removeAllItems();
            MandateConstants.setMapInCombobox(getDebtorDetailsPanel().getIdentificationTypeCombo(),
                    MandateConstants.getDebtorIdentificationTypeMap());
        }
    }

    private Date correctDate(Date date) {
        // Copies the date through a Calendar, whose getTime returns a new Date for the same
        // instant, so the date field does not share the Date object of the transfer object. Null
        // stays null.
        if (date == null) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        return calendar.getTime();
    }

    /**
     * Executes the populate creditor details for update operation.
     *
     * @param mandateInstructionTO mandateInstructionTO value.
     */
    public void populateCreditorDetailsForUpdate(MandateInstructionTO mandateInstructionTO) {

        // Selecting the account fires the account listener, which empties and refills the short
        // name combo, so the short name is set only after this.
        if ((mandateInstructionTO.getCreditorAccountNumber() != null)) {
            getCreditorDetailsPanel().getAccountNumberCombo().setSelectedItem(mandateInstructionTO.getCreditorAccountNumber());

        } else {
            getCreditorDetailsPanel().getAccountNumberCombo().setSelectedItem(MandateConstants.INI_SELECT);
        }

        if ((mandateInstructionTO.getCreditorAbbreviatedShortName() != null)) {
            getCreditorDetailsPanel().getShortNameCombo().setSelectedItem(mandateInstructionTO.getCreditorAbbreviatedShortName());

        } else {
            getCreditorDetailsPanel().getShortNameCombo().setSelectedItem(MandateConstants.INI_SELECT);
        }

        getCreditorDetailsPanel().getUltimateCredTextField().setText(mandateInstructionTO.getUltimateCreditorName());
        getCreditorDetailsPanel().getClientReferenceTextField().setText(mandateInstructionTO.getClientReference());

        // The first four characters are taken as the +27- prefix and dropped, so +27-123456789
        // shows as 123456789, and a value of exactly four characters shows as empty. Shorter or
        // blank values leave the field unchanged.
        if (StringUtils.isNotBlank(mandateInstructionTO.getCreditorTelephoneDetails()) && (mandateInstructionTO.getCreditorTelephoneDetails().length() >= 4)) {
            getCreditorDetailsPanel().getContactNumberTextField().setText(mandateInstructionTO.getCreditorTelephoneDetails().substring(4).trim());
        }

        getCreditorDetailsPanel().getEmailTextField().setText(mandateInstructionTO.getCreditorEmailDetails());

    }

    /**
     * Executes the populate debtor details for update operation.
     *
     * @param mandateInstructionTO mandateInstructionTO value.
     */
    public void populateDebtorDetailsForUpdate(MandateInstructionTO mandateInstructionTO) {

        getDebtorDetailsPanel().getDebtorNameTextField().setText(mandateInstructionTO.getDebtorName());
        // The identification type label is looked up in the register-mandate map whichever radio
        // is chosen, matching prepareDebtorDetailsCRUDTO, which maps the label back through the
        // same map.
        getDebtorDetailsPanel().getIdentificationTypeCombo().setSelectedItem(MandateConstants.getRMDebtorIdentificationTypeMap().get(mandateInstructionTO.getDebtorIdentificationType()));
        getDebtorDetailsPanel().getIdentificationNumberTextField().setText(mandateInstructionTO.getDebtorIdentificationNumber());
        getDebtorDetailsPanel().getAccountNumberTextField().setText(mandateInstructionTO.getDebtorAccountNumber());

        if (mandateInstructionTO.getDebtorAccountType() != null) {
            getDebtorDetailsPanel().getAccountTypeCombo().setSelectedItem(MandateConstants.getDebtorAccountTypeMap().get(mandateInstructionTO.getDebtorAccountType()));

        } else {
            getDebtorDetailsPanel().getAccountTypeCombo().setSelectedItem(MandateConstants.getDebtorAccountTypeMap().get(""));
        }

        if (StringUtils.isNotBlank(mandateInstructionTO.getDebtorBankName()) && (mandateInstructionTO.getDebtorBankName() != null)) {
            // Selecting the bank fires the bank listener, which clears the sort code and may fill
            // it from a lookup. The stored sort code is written just below, so it wins.
            getDebtorDetailsPanel().getBankNameCombo().setSelectedItem(mandateInstructionTO.getDebtorBankName());
        } else {
            getDebtorDetailsPanel().getBankNameCombo().setSelectedItem(MandateConstants.INI_SELECT);
        }

        getDebtorDetailsPanel().getSortCodeTextField().setText(mandateInstructionTO.getDebtorBankBranch());
        getDebtorDetailsPanel().getUltimateDebtorTextField().setText(mandateInstructionTO.getUltimateDebtorName());

        // Both phone fields get the stored number without its prefix, whichever radio is chosen.
        // Numbers without the +27- prefix are not copied, and the fields keep their content.
        if (StringUtils.isNotBlank(mandateInstructionTO.getDebtorTelephoneDetails()) && mandateInstructionTO.getDebtorTelephoneDetails().contains("+27-")) {
            if (getUseMobileNoOnMandateRadio().isSelected()) {
                getDebtorDetailsPanel().getMobileNumberTextField().setText(mandateInstructionTO.getDebtorTelephoneDetails().replace("+27-", ""));
                getDebtorDetailsPanel().getContactNumberTextField().setText(mandateInstructionTO.getDebtorTelephoneDetails().replace("+27-", ""));
            } else {
                getDebtorDetailsPanel().getContactNumberTextField().setText(mandateInstructionTO.getDebtorTelephoneDetails().replace("+27-", ""));
                getDebtorDetailsPanel().getMobileNumberTextField().setText(mandateInstructionTO.getDebtorTelephoneDetails().replace("+27-", ""));
            }
        }

        getDebtorDetailsPanel().getEmailAddressTextField().setText(mandateInstructionTO.getDebtorEmailDetails());
        if (StringUtils.isNotBlank(mandateInstructionTO.getUltimateDebtorId()) && (mandateInstructionTO.getUltimateDebtorId() != null)) {
            getDebtorDetailsPanel().getUltimateDebtorId().setText(mandateInstructionTO.getUltimateDebtorId());
        }
        getDebtorDetailsPanel().getContractReferenceTextField().setText(mandateInstructionTO.getContractReference());

    }

    /**
     * Executes the populate collection details for update operation.
     *
     * @param mandateInstructionTO mandateInstructionTO value.
     */
    public void populateCollectionDetailsForUpdate(MandateInstructionTO mandateInstructionTO) {
        // Occurrence is selected first because its listener resets debit value type and frequency,
        // which are then set from the instruction.
        if (mandateInstructionTO.getInstallmentOccurrence() != null) {
            getCollectionDetailsPanel().getOccurenceCombo().setSelectedItem(MandateConstants.getOccurenceMap().get(mandateInstructionTO.getInstallmentOccurrence()));
        } else {
            getCollectionDetailsPanel().getOccurenceCombo().setSelectedItem(MandateConstants.getOccurenceMap().get(""));
        }
        getCollectionDetailsPanel().getFirstCollectionDate().setSelectedDate(correctDate(mandateInstructionTO.getFirstCollectionDate()));
        getCollectionDetailsPanel().getFirstCollectionAmount().setText(MandateConstants.getStringInObject(mandateInstructionTO.getFirstCollectionAmount()));
        if (mandateInstructionTO.getDebitValueType() != null) {
            getCollectionDetailsPanel().getDebitValueTypeCombo().setSelectedItem(MandateConstants.getDebitValueTypeMap().get(mandateInstructionTO.getDebitValueType()));
        } else {
            getCollectionDetailsPanel().getDebitValueTypeCombo().setSelectedItem(MandateConstants.getDebitValueTypeMap().get(""));
        }
        // Selecting a frequency fires the frequency listener, which rebuilds the collection day
        // combo; the day is then selected from the same map. An unknown frequency code selects an
        // empty string instead.
        String frequency = (String) MandateConstants.getFrequencyMap().get(mandateInstructionTO.getFrequency());
        if (frequency != null) {
            getCollectionDetailsPanel().getFrequencycombo().setSelectedItem(frequency);
        } else {
            getCollectionDetailsPanel().getFrequencycombo().setSelectedItem("");
        }

        // When no day map is found, the collection day is left as the frequency listener set it.
        Map<String, String> collectionDayMap = MandateConstants.getCollectionDayMapForFrequency(frequency);
        if ((collectionDayMap != null) && !collectionDayMap.isEmpty()) {
            if (mandateInstructionTO.getCollectionDay() != null) {
                getCollectionDetailsPanel().getCollectionDay().setSelectedItem(collectionDayMap.get(mandateInstructionTO.getCollectionDay()));
            } else {
                getCollectionDetailsPanel().getCollectionDay().setSelectedItem(collectionDayMap.get(""));
            }
        }

        getCollectionDetailsPanel().getCollectionAmount().setText(MandateConstants.getStringInObject(mandateInstructionTO.getInstallmentAmount()));
        getCollectionDetailsPanel().getCollectionCurrency().setText(mandateInstructionTO.getInstallmentAmountCurrency());
        if ("Y".equals(mandateInstructionTO.getDateAdjustmentRuleIndicator())) {
            getCollectionDetailsPanel().getCollectionDayAdjustmentYesRadio().setSelected(true);
        } else if ("N".equals(mandateInstructionTO.getDateAdjustmentRuleIndicator())) {
            getCollectionDetailsPanel().getCollectionDayAdjustmentNoRadio().setSelected(true);
        }
        getCollectionDetailsPanel().getMaximumCollectionAmountTextField().setText(MandateConstants.getStringInObject(mandateInstructionTO.getMaxInstallmentAmount()));
        getCollectionDetailsPanel().getMaximumCollectionCurrencyTextField().setText(mandateInstructionTO.getMaxInstallmentAmountCurrency());
        if (mandateInstructionTO.getAdjustmentCategory() != null) {
            getCollectionDetailsPanel().getAdjustmentCategoryCombo().setSelectedItem(MandateConstants.getAdjustmentCategoryMap().get(mandateInstructionTO.getAdjustmentCategory()));
        } else {
            getCollectionDetailsPanel().getAdjustmentCategoryCombo().setSelectedItem(MandateConstants.getAdjustmentCategoryMap().get(""));
        }
        getCollectionDetailsPanel().getAdjustmentRateTextField().setText(MandateConstants.getStringInObject(mandateInstructionTO.getAdjustmentRate()));
        getCollectionDetailsPanel().getAdjustmentAmountTextField().setText(MandateConstants.getStringInObject(mandateInstructionTO.getAdjustmentAmount()));
        // The adjustment currency label is always set to ZAR, whatever the instruction holds.
        getCollectionDetailsPanel().getAdjustmentCurrencyLabel().setText(MandateConstants.INI_ZAR);
        if ((mandateInstructionTO.getInitialCollectionCurrency() != null) && !mandateInstructionTO.getInitialCollectionCurrency().isEmpty()) {
            getCollectionDetailsPanel().getInitialCollectionCurrency().setText(mandateInstructionTO.getInitialCollectionCurrency());
        }
        if (mandateInstructionTO.getCommencementDate() != null) {
            // Dates pass through correctDate so that the field gets its own Date object.
            getCollectionDetailsPanel().getRevisionCommencementDate().setSelectedDate(correctDate(mandateInstructionTO.getCommencementDate()));
        } else {
            getCollectionDetailsPanel().getRevisionCommencementDate().setSelectedDate(null);
        }
    }

	@Override
	public void setInitializationDataOnScreen(Object dataFromFetch) {
		// Fills the combos from the data that fetchInitializationData stored, defaults every
		// currency to ZAR, then picks what to show: an amendment of selectedMandateTO, a register
		// or draft instruction, or a batch row. With none of these the form stays blank for a new
		// entry. The creditor name is the logged-in customer's name, which the prepare methods
		// read back as creditor and initiating party.
		getCreditorDetailsPanel().getCreditorValue().setText(UserSingleton.getCustomerName());
		if (defaultValueTemplateList != null && defaultValueTemplateList.getMandatesDefValueTempTOList() != null
				&& !defaultValueTemplateList.getMandatesDefValueTempTOList().isEmpty()) {
			defaultValueTemplateMap.clear();
			// The select entry is added only when templates exist; with none, the combo stays
			// empty and only the selection call below runs.
			getDefaultValueTemplateCombo().addItem(MandateConstants.INI_SELECT);
			for (MandatesDefaultValueTemplateTO defaultValueTemplateTO : defaultValueTemplateList
					.getMandatesDefValueTempTOList()) {
				// Null entries and repeated names are skipped, so each name appears once in the
				// combo and once in the map.
				if (defaultValueTemplateTO != null
						&& !defaultValueTemplateMap.containsKey(defaultValueTemplateTO.getDefaultValueTemplateName())) {
					defaultValueTemplateMap.put(defaultValueTemplateTO.getDefaultValueTemplateName(),
							defaultValueTemplateTO);
					getDefaultValueTemplateCombo().addItem(defaultValueTemplateTO.getDefaultValueTemplateName());
				}
			}
		}
		getDefaultValueTemplateCombo().setSelectedItem(MandateConstants.INI_SELECT);
		// The debtor bank combo starts with the authorised-mandate banks, matching the authorised
		// radio that is selected by default.
		fillDebtorBankComboBox(bankDetailList);
		if (getCreditorAccountDetailList() != null
				&& getCreditorAccountDetailList().getCreditorAccountDetailTOList() != null
				&& !getCreditorAccountDetailList().getCreditorAccountDetailTOList().isEmpty()) {
			for (CreditorAccountDetailTO creditorAccountDetailTO : getCreditorAccountDetailList()
					.getCreditorAccountDetailTOList()) {
				// Rows repeat an account number once per short name, so numbers already seen are
				// skipped.
				if (!creditorAccountNumberSet.contains(creditorAccountDetailTO.getCreditorAccountNumber())) {
					creditorAccountNumberSet.add(creditorAccountDetailTO.getCreditorAccountNumber());
					getCreditorDetailsPanel().getAccountNumberCombo()
							.addItem(creditorAccountDetailTO.getCreditorAccountNumber());
				}
			}
		}
		getCreditorDetailsPanel().getAccountNumberCombo().setSelectedItem(MandateConstants.INI_SELECT);
		// The MAC starts locked; the authentication type listener unlocks it for
		// pre-authentication.
		getMacTextField().setEnabled(false);

		getCollectionDetailsPanel().getCollectionCurrency().setText(MandateConstants.INI_ZAR);
		getCollectionDetailsPanel().getInitialCollectionCurrency().setText(MandateConstants.INI_ZAR);
		getCollectionDetailsPanel().getMaximumCollectionCurrencyTextField().setText(MandateConstants.INI_ZAR);
		getCollectionDetailsPanel().getAdjustmentCurrencyLabel().setText(MandateConstants.INI_ZAR);

		// Amendments hide add-to-batch and save-draft and lock the template combo, so a template
		// cannot overwrite the mandate's values after they are shown.
		if (Boolean.TRUE.equals(isAmendSelected) && selectedMandateTO != null) {
			getAddToBatchNavButton().setVisible(false);
			getSaveDraftButton().setVisible(false);
			populateForUpdate(selectedMandateTO);
			getDefaultValueTemplateCombo().setEnabled(false);
		} else {
			// Register and draft edits also hide add-to-batch. The draft button stays only for
			// drafts, and a register edit then has its fields locked.
			if ((isRegisterMandateSelected() || isSaveAsDraftSelected()) && selectedMandateInstructionTO != null) {
				getAddToBatchNavButton().setVisible(false);
				getSaveDraftButton().setVisible(isSaveAsDraftSelected());

				populateForUpdate(selectedMandateInstructionTO);
				disableComponentsForRegisterMandate(isRegisterMandateSelected());
			} else if (selectedMandateInstructionRow != null && mandatesBatchTO != null
					&& mandatesBatchTO.getMandateInstructionTOList() != null
					&& !mandatesBatchTO.getMandateInstructionTOList().isEmpty()
					&& mandatesBatchTO.getMandateInstructionTOList().size() > selectedMandateInstructionRow
					&& mandatesBatchTO.getMandateInstructionTOList().get(selectedMandateInstructionRow) != null) {
				// keep a copy of the batch as it was before the selected row is edited
				previousMandateBatchTO = (MandateBatchTO) SerializationUtils.clone(mandatesBatchTO);
				MandateInstructionTO mandateInstructionTO = mandatesBatchTO.getMandateInstructionTOList()
						.get(selectedMandateInstructionRow);
				populateForUpdate(mandateInstructionTO);
			}
		}
	}

	private void fillDebtorBankComboBox(DebtorBankAccountDetailsTOList list) {
		// Appends the select entry and each bank name not yet in debtorBankSet, then selects the
		// select entry, which fires the bank listener and clears the sort code. Callers that
		// switch lists empty the combo and the set first. A null or empty list adds nothing.
		if (list != null && list.getDebtorBankAccountDetailsTOList() != null
				&& !list.getDebtorBankAccountDetailsTOList().isEmpty()) {
			getDebtorDetailsPanel().getBankNameCombo().addItem(MandateConstants.INI_SELECT);
			for (DebtorBankDetailTO debtorBankTO : list.getDebtorBankAccountDetailsTOList()) {
				if (!debtorBankSet.contains(debtorBankTO.getParticipatingAgentBank())) {
					debtorBankSet.add(debtorBankTO.getParticipatingAgentBank());
					getDebtorDetailsPanel().getBankNameCombo().addItem(debtorBankTO.getParticipatingAgentBank());
				}
			}
		}
		getDebtorDetailsPanel().getBankNameCombo().setSelectedItem(MandateConstants.INI_SELECT);
	}

	public void populateForUpdate(MandateInstructionTO mandateInstructionTO) {
		// Fills the four sections in this order. Mandate details go first because they set the
		// mobile number radios that populateDebtorDetailsForUpdate reads, and they load the
		// identification list it selects from.
		populateMandateDetailsForUpdate(mandateInstructionTO);
		populateCreditorDetailsForUpdate(mandateInstructionTO);
		populateDebtorDetailsForUpdate(mandateInstructionTO);
		populateCollectionDetailsForUpdate(mandateInstructionTO);
	}

	@Override
	public void notifyAction(String action) {
		// The action is stored before the batch is built, because prepareCRUDTO and
		// prepareInstructionTO read it. The four submit actions rebuild the batch so getCRUDTO
		// returns current data. verifyAccounts copies only the debtor tab into a fresh instruction
		// for verification.
		selectedAction = action;
		if ("save".equalsIgnoreCase(action) || "addToBatch".equalsIgnoreCase(action)
				|| "updateSave".equalsIgnoreCase(action) || "saveDraft".equalsIgnoreCase(action)) {
			prepareCRUDTO();
		}
		if ("verifyAccounts".equals(action)) {
			MandateInstructionTO instructionTO = new MandateInstructionTO();
			prepareDebtorDetailsCRUDTO(instructionTO);
			setMandateAVSRequestTO(instructionTO);
		}
	}

	private SBPanel getMandateDetailspanel() {
		// Built once, so isAmendSelected and rmFeatureEnabled must be set before the first call.
		// The amendment row with reason, reference number and authentication date appears only for
		// amendments.
		if (mandateDetailsPanel == null) {
			SBPanel detailsPanel = new SBPanel();
			FluentGridBagHelper detailsHelper = new FluentGridBagHelper(detailsPanel);
			detailsHelper.weightX(1).weightY(1).add(getSubmissionDateField()).add(getDefaultValueTemplateField());
			if (rmFeatureEnabled)
			detailsHelper.add(getMandateServicePanel());
			detailsHelper.add(getAuthenticationTypeField()).newRow().add(new SBLabel("  ")).newRow()
					.add(getMandateInitiationDateField()).add(getMacFieldPanel()).add(getTrackingPeriodRequiredPanel());
			if (Boolean.TRUE.equals(isAmendSelected)) {
				detailsHelper.weightX(1).weightY(1).newRow().add(new SBLabel("  ")).newRow()
						.add(getAmendmentReasonField()).add(getMandateReferenceNumberField())
						.add(getMandateAuthenticationDateField());
			}
			// The initiation date is shown but locked, together with its calendar button.
			getMandateInitiationDate().setEnabled(false);
			getMandateInitiationDate().getBtnShowCalendar().setEnabled(false);

			mandateDetailsPanel = new SBPanel();
			FluentGridBagHelper helper2 = new FluentGridBagHelper(mandateDetailsPanel);
			helper2.weightX(1).weightY(2).add(detailsPanel).add(getAuthenticationChannelPanel());
			mandateDetailsPanel.setBorder(new SBI18NTitledBorder("INImandateInstructionDetails"));
		}
		return mandateDetailsPanel;

	}

	private SBPanel getMandateServicePanel() {
		if (mandateServicePanel == null) {
			mandateServicePanel = new SBPanel();
			FluentGridBagHelper mandateServiceHelper = new FluentGridBagHelper(mandateServicePanel);
			mandateServiceHelper.weightX(1).weightY(1).add(getAuthorisedMandateRadioBox()).newRow()
					.add(getRegisterMandateRadioBox());
			// The two radios share mandateServiceRadioGroup, so choosing one deselects the other.
			mandateServiceRadioGroup.add(getAuthorisedMandateRadioBox());
			mandateServiceRadioGroup.add(getRegisterMandateRadioBox());
			mandateServicePanel.setBorder(new SBI18NMandatoryTitledBorder("PAY_INImandateServiceTiltle"));
		}
		return mandateServicePanel;
	}

	private SBI18NRadioButton getRegisterMandateRadioBox() {
		if (registerMandateRadioBox == null) {
			registerMandateRadioBox = new SBI18NRadioButton("PAY_INIregisterMandateRadioBox");
			MandateConstants.setSizeForComponents(registerMandateRadioBox);
		}
		return registerMandateRadioBox;
	}

	private SBI18NRadioButton getAuthorisedMandateRadioBox() {
		if (authorisedMandateRadioBox == null) {
			// Authorised starts selected; it is the default mode for a new entry.
			authorisedMandateRadioBox = new SBI18NRadioButton("PAY_INIauthorisedMandateRadioBox", true);
			MandateConstants.setSizeForComponents(authorisedMandateRadioBox);
		}
		return authorisedMandateRadioBox;
	}

	public SBPanel getAuthenticationChannelPanel() {
		Border border = null;
		// Lays the channel radios into the shared panel and puts them in their groups on each
		// call, then returns the same panel.
		FluentGridBagHelper authenticationChannelHelper = new FluentGridBagHelper(authenticationChannelPanel);
		authenticationChannelHelper.weightX(1).weightY(1).add(getUssdLabel()).add(getAuthenticationChannelLabel())
				.newRow().add(getUssdPushRadio()).add(getUseMobileNoOnRecordRadio());
		authenticationChannelHelper.weightX(2).weightY(1).newRow().add(new SBLabel())
				.add(getUseMobileNoOnMandateRadio());
		// Push has a group of its own, so a user click cannot deselect it; only code such as
		// clearSelection or setSelected(false) does.
		buttonGroupUssd.add(getUssdPushRadio());
		buttonGroup.add(getUseMobileNoOnRecordRadio());
		buttonGroup.add(getUseMobileNoOnMandateRadio());
		authenticationChannelPanel.setBorder(new SBI18NTitledBorder(border));
		return authenticationChannelPanel;
	}

	public SBLabel getSubmissionDateValue() {
		if (submissionDateValue == null) {
			submissionDateValue = new SBLabel();
			// The submission date is today in the server time zone, rendered once when the label
			// is first built.
			submissionDateValue.setText(DateConverter2.renderDateAsString(new Date(), SBDateFormats.SHORT,
					SBDateFormats.NONE, SBTimeZones.SERVER));
			MandateConstants.setSizeForComponents(submissionDateValue);
		}
		return submissionDateValue;
	}

	public StateAwareField getSubmissionDateField() {
		if (submissionDateField == null) {
			submissionDateField = new StateAwareField("Submission date", getSubmissionDateValue(), false,
					FillBehavior.NONE, "INIsubmissionDate");
		}
		return submissionDateField;
	}

	public SBJComboBox getAmendmentReason() {
		if (amendmentReasonCombo == null) {
			amendmentReasonCombo = new SBJComboBox();
			// Only the labels are added; setAmendReason maps the chosen label back to its code
			// through the same map.
			Collection<String> reasons = MandateConstants.getAmendmentReasonMapForActiveMandate().values();
			for (String reason : reasons) {
				amendmentReasonCombo.addItem(reason);
			}
			amendmentReasonCombo.setSelectedItem("");
			MandateConstants.setSizeForComponents(amendmentReasonCombo);
		}
		return amendmentReasonCombo;
	}

	public SBLabel getMandateReferenceNumber() {
		if (mandateReferenceNumber == null) {
			mandateReferenceNumber = new SBLabel();
			MandateConstants.setSizeForComponents(mandateReferenceNumber);
		}
		return mandateReferenceNumber;
	}

	public SBLabel getMandateAuthenticationDate() {
		if (mandateAuthenticationDate == null) {
			mandateAuthenticationDate = new SBLabel();
			MandateConstants.setSizeForComponents(mandateAuthenticationDate);
		}
		return mandateAuthenticationDate;
	}

	public StateAwareField getMandateReferenceNumberField() {
		if (mandateReferenceNumberField == null) {
			mandateReferenceNumberField = new StateAwareField("Mandate reference number", getMandateReferenceNumber(),
					false, FillBehavior.NONE, "INImandateReferenceNumber");
		}
		return mandateReferenceNumberField;
	}

	public StateAwareField getAmendmentReasonField() {
		if (amendmentReasonField == null) {
			amendmentReasonField = new StateAwareField("Amendment reason", getAmendmentReason(), true,
					FillBehavior.NONE, "INIamendmentReason");
		}
		return amendmentReasonField;
	}

	public StateAwareField getMandateAuthenticationDateField() {
		if (mandateAuthenticationDateField == null) {
			mandateAuthenticationDateField = new StateAwareField("Mandate authentication date",
					getMandateAuthenticationDate(), false, FillBehavior.NONE, "INImandateAuthenticationDate");
		}
		return mandateAuthenticationDateField;
	}

	public SBJComboBox getAuthenticationTypeCombo() {
		if (authenticationTypeCombo == null) {
			authenticationTypeCombo = new SBJComboBox();
			// Filled with the creation list by default. The register and authorised listeners and
			// populateMandateDetailsForUpdate swap the list later.
			MandateConstants.setMapInCombobox(authenticationTypeCombo,
					MandateConstants.getCreationAuthenticationTypeMap());
			// Preselects the empty-key entry, the same default that mandateDetailsReset restores.
			authenticationTypeCombo.setSelectedItem(MandateConstants.getCreationAuthenticationTypeMap().get(""));
			MandateConstants.setSizeForComponents(authenticationTypeCombo);
		}
		return authenticationTypeCombo;
	}

	public SBJComboBox getDefaultValueTemplateCombo() {
		if (defaultValueTemplateCombo == null) {
			defaultValueTemplateCombo = new SBJComboBox();
			MandateConstants.setSizeForComponents(defaultValueTemplateCombo);
		}
		return defaultValueTemplateCombo;
	}

	private StateAwareField getDefaultValueTemplateField() {
		if (defaultValueTemplateField == null) {
			defaultValueTemplateField = new StateAwareField("Default value template", getDefaultValueTemplateCombo(),
					false, FillBehavior.NONE, "INIdefaultValueTemplate");
		}
		return defaultValueTemplateField;
	}

	public StateAwareField getAuthenticationTypeField() {
		if (authenticationTypeField == null) {
			authenticationTypeField = new StateAwareField("Authentication type", getAuthenticationTypeCombo(), true,
					FillBehavior.NONE, "INIauthenticationType");
		}
		return authenticationTypeField;
	}

	public SBCalendarTextField getMandateInitiationDate() {
		if (mandateInitiationDate == null) {
			// Starts at today in server time. The field is locked in getMandateDetailspanel, and
			// the revision date calculations read it.
			mandateInitiationDate = new SBCalendarTextField(new Date(), SBTimeZones.SERVER);
			MandateConstants.setSizeForComponents(mandateInitiationDate);
		}
		return mandateInitiationDate;
	}

	private StateAwareField getMandateInitiationDateField() {
		if (mandateInitiationDateField == null) {
			mandateInitiationDateField = new StateAwareField("Mandate initiation date", getMandateInitiationDate(),
					true, FillBehavior.NONE, "INImandateInitiationDate");
		}
		return mandateInitiationDateField;
	}

	public SBTextField getMacTextField() {
		if (macTextField == null) {
			macTextField = new SBTextField(8);
			MandateConstants.setSizeForComponents(macTextField);
		}
		return macTextField;
	}

	private SBLabel getMacLabel() {
		if (macLabel == null) {
			macLabel = new SBI18NLabel("INImac", true, 1);
		}
		return macLabel;
	}

	private SBPanel getMacFieldPanel() {
		if (macFieldPanel == null) {
			macFieldPanel = new SBPanel();
			FluentGridBagHelper macFieldPanelHelper = new FluentGridBagHelper(macFieldPanel);
			macFieldPanelHelper.weightX(1).weightY(1).fillHoriz().add(getMacLabel()).newRow().add(getMacTextField());
		}
		return macFieldPanel;
	}

	private SBPanel getButtonPanel() {
		if (buttonPanel == null) {
			// Submit, add to batch and save draft sit together on the left; reset and cancel are
			// anchored to the right edge.
			buttonPanel = new SBPanel();
			SBPanel buttonPanel1 = new SBPanel();
			FluentGridBagHelper helper1 = new FluentGridBagHelper(buttonPanel1);
			helper1.add(getSaveNavButton()).add(getAddToBatchNavButton()).add(getSaveDraftButton());

			SBPanel buttonPanel2 = new SBPanel();
			FluentGridBagHelper helper2 = new FluentGridBagHelper(buttonPanel2);
			helper2.add(getResetButton()).add(getCancelNavButton());

			FluentGridBagHelper helper4 = new FluentGridBagHelper(buttonPanel);
			helper4.weightX(1).add(buttonPanel1).anchorE().add(buttonPanel2);
		}
		return buttonPanel;
	}

	private SBNavButton getSaveNavButton() {
		if (saveNavButton == null) {
			// The action key is chosen once: updateSave for register, amend or draft edits, and
			// save otherwise. Those flags must therefore be set before the button panel is first
			// built. Both variants show the same submit label.
			if (Boolean.TRUE.equals(isRegisterMandateSelected()) || Boolean.TRUE.equals(isAmendSelected)
					|| isSaveAsDraftSelected()) {
				saveNavButton = new SBNavButton("updateSave", "INIsubmit");
			} else {
				saveNavButton = new SBNavButton("save", "INIsubmit");
			}
		}
		return saveNavButton;
	}

	private SBNavButton getAddToBatchNavButton() {
		if (addToBatchNavButton == null) {
			addToBatchNavButton = new SBNavButton("addToBatch", "INIaddToBatch");
		}
		return addToBatchNavButton;
	}

	private SBNavButton getCancelNavButton() {
		if (cancelNavButton == null) {
			cancelNavButton = new SBNavButton("cancel", "INIcancel");
		}
		return cancelNavButton;
	}

	private SBI18NButton getResetButton() {
		if (resetButton == null) {
			resetButton = new SBI18NButton("INIreset");
		}
		return resetButton;
	}

	public SBI18NLabel getUssdLabel() {
		if (ussdLabel == null) {
			ussdLabel = new SBI18NLabel("INIussd");
		}
		return ussdLabel;
	}

    /**
     * Getter method for the authenticationChannelLabel
     * 
     * @return SBI18NLabel
     */
    public SBI18NLabel getAuthenticationChannelLabel() {
        if (authenticationChannelLabel == null) {
        	authenticationChannelLabel = new SBI18NLabel("INIauthenticationChannel");
        }
        return authenticationChannelLabel;
    }

    /**
     * Getter method for the ussdPushRadio
     * 
     * @return SBI18NRadioButton
     */
    public SBI18NRadioButton getUssdPushRadio() {
        if (ussdPushRadio == null) {
            ussdPushRadio = new SBI18NRadioButton("INIpush", true);
        }
        return ussdPushRadio;
    }

    /**
     * Getter method for the useMobileNoOnRecordRadio
     * 
     * @return SBI18NRadioButton
     */
    public SBI18NRadioButton getUseMobileNoOnRecordRadio() {
        if (useMobileNoOnRecordRadio == null) {
            useMobileNoOnRecordRadio = new SBI18NRadioButton("INIuseMobileNoOnRecord", false);
        }
        return useMobileNoOnRecordRadio;
    }

    /**
     * Getter method for the useMobileNoOnMandateRadio
     * 
     * @return SBI18NRadioButton
     */
    public SBI18NRadioButton getUseMobileNoOnMandateRadio() {
        if (useMobileNoOnMandateRadio == null) {
            useMobileNoOnMandateRadio = new SBI18NRadioButton("INIuseMobileNoOnMandate", false);
        }
        return useMobileNoOnMandateRadio;
    }

    /**
     * Getter method for getTabbedPane()
     * 
     * @return SBTabbedPane
     */
    private SBTabbedPane getTabbedPane() {
        if (tabbedPane == null) {
            tabbedPane = new SBTabbedPane();
            // Tabs run in the order creditor, debtor, collection, titled from localized keys;
            // reset returns to index 0.
            tabbedPane.addTab(Internationalizer.getInstance().retrieveValue("INIcreditorDetails"),
                    getCreditorDetailsPanel());
            tabbedPane.addTab(Internationalizer.getInstance().retrieveValue("INIdebtorDetails"),
                    getDebtorDetailsPanel());
            tabbedPane.addTab(Internationalizer.getInstance().retrieveValue("INIcollectionDetails"),
                    getCollectionDetailsPanel());
        }
        return tabbedPane;
    }

    /**
     * Getter method for getCreditorDetailsPanel()
     * 
     * @return CreateMandateCreditorDetails
     */
    public CreateMandateCreditorDetails getCreditorDetailsPanel() {
        if (creditorDetailsPanel == null) {
        	// Each tab panel takes the amend flag when it is first built, so the flag must be set
        	// before any getter creates one.
        	creditorDetailsPanel = new CreateMandateCreditorDetails(getIsAmendSelected());
        }
        return creditorDetailsPanel;
    }

    /**
     * Getter method for getDebtorDetailsPanel()
     * 
     * @return CreateMandateDebtorDetails
     */
    private CreateMandateDebtorDetails getDebtorDetailsPanel() {
        if (debtorDetailsPanel == null) {
            debtorDetailsPanel = new CreateMandateDebtorDetails(getIsAmendSelected());
        }
        return debtorDetailsPanel;
    }

    /**
     * Getter method for getCollectionDetailsPanel()
     * 
     * @return CreateMandateCollectionDetails
     */
    public CreateMandateCollectionDetails getCollectionDetailsPanel() {
        if (collectionDetailsPanel == null) {
        	collectionDetailsPanel = new CreateMandateCollectionDetails(getIsAmendSelected());
        }
        return collectionDetailsPanel;
    }

    /**
     * Getter method for the CRUDTO
     * 
     * @return the mandates batch TO
     */
    @Override
    public AbstractCRUDTO getCRUDTO() {
        // Returns the working batch, which notifyAction rebuilt on the latest submit action; after
        // a draft save it is the caller's draft batch.
        return getMandatesBatchTO();
    }

    /**
     * Setter method for the CRUDTO; does nothing.
     * 
     * @param contactAmendmentTo
     *            ignored
     */
    public void setCRUDTO(TransferObject contactAmendmentTo) {

    }

    /**
     * Creating Mandate CRUDTO
     * 
     * @param mandateInstructionTO
     */
    public void prepareMandateDetailsCRUDTO(MandateInstructionTO mandateInstructionTO)
            throws TanzaniteBusinessException {

        // The type is read through the map of all authentication types, so entries from both the
        // creation list and the register-mandate list map back to their codes.
        String authenticationType = MandateConstants.getValueFromCombobox(MandateConstants
                .getAllAuthenticationTypeMap(), getAuthenticationTypeCombo());

        // The template name goes on the instruction as shown in the combo.
        mandateInstructionTO.setDefaultValueTemplate(MandateConstants
                .getValueFromCombobox(getDefaultValueTemplateCombo()));
        
        mandateInstructionTO.setAuthenticationType(authenticationType);
        mandateInstructionTO.setMandateInitiationDate(getMandateInitiationDate().getSelectedDate(
                SBDateFormattedField.DateType.FROM_DATE));
        mandateInstructionTO.setMessageAuthenticationCode(getMacTextField().getText());
        // T when Yes is selected and F in every other case, including when neither radio is
        // selected.
        mandateInstructionTO.setTrackingIndicator((getTrackingYesRadio().isSelected()) ? "T" : "F");
        setDebtorAuthenticationValue(mandateInstructionTO, authenticationType);
        
    }

    /**
     * Sets the debtor authentication code from the USSD selection and the authentication type.
     * 
     * @param mandateInstructionTO
     * @param authenticationType
     */
    private void setDebtorAuthenticationValue(MandateInstructionTO mandateInstructionTO, String authenticationType) {
    	// Push with a number source gives 0230 or 0229 depending on the radio; push without a
    	// source sets nothing here. Same-day and batch give 0226 during an amendment the user did
    	// not re-authenticate, and 0227 otherwise. Register gives 0997 and PREAUTH gives 0228.
    	// isAmendSelected is unboxed in the same-day and batch branches.
    	if (getUssdPushRadio().isSelected()) {
    		if (getUseMobileNoOnRecordRadio().isSelected()) {
                mandateInstructionTO.setDebtorAuthenticationRequired("0230");
            } else if (getUseMobileNoOnMandateRadio().isSelected()) {
                mandateInstructionTO.setDebtorAuthenticationRequired("0229");
            }
    	} else if ("SAME DAY".equalsIgnoreCase(authenticationType)) {
    		mandateInstructionTO.setDebtorAuthenticationRequired(!debtorAuthRequired && isAmendSelected ? "0226" : "0227");
    	} else if ("REGISTER MANDATE".equalsIgnoreCase(authenticationType)) {
    		mandateInstructionTO.setDebtorAuthenticationRequired("0997");
    	} else if ("BATCH".equalsIgnoreCase(authenticationType)) {
    		mandateInstructionTO.setDebtorAuthenticationRequired(!debtorAuthRequired && isAmendSelected ? "0226" : "0227");
    	} else if ("PREAUTH".equalsIgnoreCase(authenticationType)) {
    		mandateInstructionTO.setDebtorAuthenticationRequired("0228");
    	}
    	
    	// Runs last so that its register-mandate rules override whatever code was chosen above.
    	checkAndSetDebtorAuthrequiredForRegisterMandate(mandateInstructionTO, authenticationType);
    }

	/**
	 * Overrides the debtor authentication code when register mandate is selected, or when a mandate
	 * registered with code 0997 is amended as authorised.
	 * @param mandateInstructionTO
	 * @param authType
	 */
	private void checkAndSetDebtorAuthrequiredForRegisterMandate(MandateInstructionTO mandateInstructionTO, String authType) {
		// The register radio always forces 0997, whatever the type.
		if(getRegisterMandateRadioBox().isSelected()){
        	mandateInstructionTO.setDebtorAuthenticationRequired("0997");
        }
    	// Upgrading a 0997 mandate to authorised starts from 0227, takes 0230 or 0229 from the
    	// number radios, and uses 0228 for PREAUTH, which takes precedence over the radios.
    	if((selectedMandateTO != null) && isAmendSelected && "0997".equals(selectedMandateTO.getDebtorAuthenticationRequired())){
        	if (getAuthorisedMandateRadioBox().isSelected()) {
				String debtorAuthenticationRequired = "0227";
				if (getUseMobileNoOnRecordRadio().isSelected()) {
					debtorAuthenticationRequired = "0230";
				} else if (getUseMobileNoOnMandateRadio().isSelected()) {
					debtorAuthenticationRequired = "0229";
				}
				if("PREAUTH".equalsIgnoreCase(authType)) {
					debtorAuthenticationRequired = "0228";
				}
				mandateInstructionTO.setDebtorAuthenticationRequired(debtorAuthenticationRequired);
			}
    	}
	}

	/**
	 * @param mandateInstructionTO
	 * @param selectedMandateTo
	 * @return "MD19" if any checked field was amended, otherwise "MD20"
	 */
	private String prepareAmendmentReason(MandateInstructionTO mandateInstructionTO,
			MandateTO selectedMandateTo) {
		// Compares the listed fields of the screen instruction and the stored mandate by
		// reflection and stops at the first difference. The Field comes from MandateInstructionTO
		// but is read from a MandateTO. This works because MandateTO is a MandateInstructionTO, as
		// the cast in prepareCRUDTO also relies on.
		boolean isSuspendedMandateAmended = false;
		String[] fieldsToValidate = new String[] { "trackingIndicator","creditorAccountNumber", 
				"creditorTelephoneDetails","creditorAbbreviatedShortName", "ultimateCreditorName", 
				"clientReference","creditorEmailDetails", "debtorName", "debtorIdentificationType",
				"debtorIdentificationNumber", "debtorAccountType", "debtorBankBranch",
				"ultimateDebtorName", "ultimateDebtorId", "debtorTelephoneDetails", 
				"debtorEmailDetails","installmentOccurrence", "firstCollectionDate",
				"firstCollectionAmount","collectionDay", "installmentAmount", 
				"dateAdjustmentRuleIndicator", "maxInstallmentAmount","adjustmentCategory", 
				"adjustmentRate","adjustmentAmount", "commencementDate" };
		// Any one changed field is enough; for example, a change to the client reference alone
		// still gives MD19.
		for (String extrafield : fieldsToValidate) {
			try {
				Object oldValueObj = FieldUtils.readField(MandateInstructionTO.class.getDeclaredField(extrafield),
						selectedMandateTo, true);
				Object currentValueObj = FieldUtils.readField(MandateInstructionTO.class.getDeclaredField(extrafield),
						mandateInstructionTO, true);
				if(isValueAmended(oldValueObj,currentValueObj)) {
					isSuspendedMandateAmended=true;
					break;
				}
			} catch (IllegalAccessException | NoSuchFieldException | SecurityException e) {
				LOGGER.error("Exception occured while preparing amendment reason :"+e);
			}
		}
		return (isSuspendedMandateAmended) ? "MD19" : "MD20";
	}

	/**
	 * @param oldValue
	 * @param currentValue
	 * @return true if the value differs
	 */
	public static boolean isValueAmended(Object oldValue, Object currentValue) {
		// Strings compare exactly, while BigDecimals and Dates use compareTo, so 10.0 and 10.00
		// count as equal. When either side is null, null and the empty string are treated as the
		// same blank value: null against an empty string is unchanged, and null against ABC is
		// amended.
		if (oldValue != null && currentValue != null) {
			if (oldValue instanceof String) {
				return !oldValue.equals(currentValue);
			} else if (oldValue instanceof BigDecimal) {
				return (((BigDecimal) oldValue).compareTo((BigDecimal) currentValue) != 0);
			} else if (oldValue instanceof Date) {
				return (((Date) oldValue).compareTo((Date) currentValue) != 0);
			}
		}
		return !(isBlank(oldValue) && isBlank(currentValue));
	}

	/**
	 * @param currentValue
	 * @return true if the value is null or an empty string
	 */
	private static boolean isBlank(Object currentValue) {
		return (currentValue == null || "".equals(currentValue));
	}

    /**
     * Manipulating the Creditor Details CRUDTO
     * 
     * @param mandateInstructionTO
     */
    public void prepareCreditorDetailsCRUDTO(MandateInstructionTO mandateInstructionTO) {
    	// Copies the creditor tab into the instruction. The bank branch starts empty and takes the
    	// branch id of the first account row with the chosen number that has one.
    	mandateInstructionTO.setCreditorName(getCreditorDetailsPanel().getCreditorValue().getText());
    	mandateInstructionTO.setCreditorAccountNumber(MandateConstants
                .getValueFromComboboxForSelect(getCreditorDetailsPanel().getAccountNumberCombo()));
        // The country code is the one the account listener recorded; setResolvedInstrument later
        // uses it to pick the instrument.
        mandateInstructionTO.setCountryCode(countryCode);
        mandateInstructionTO.setCreditorBankBranch("");
		if (getCreditorAccountDetailList().getCreditorAccountDetailTOList() != null) {
			// first matching account that has a branch id
			for (Iterator iterator = getCreditorAccountDetailList().getCreditorAccountDetailTOList().iterator(); iterator
					.hasNext();) {
				CreditorAccountDetailTO creditor = (CreditorAccountDetailTO) iterator.next();
				if (creditor != null
						&& creditor.getCreditorAccountNumber().equals(mandateInstructionTO.getCreditorAccountNumber())
						&& creditor.getBranchId() != null) {
					mandateInstructionTO.setCreditorBankBranch(creditor.getBranchId());
					break;
				}
			}
		}

        mandateInstructionTO.setCreditorAbbreviatedShortName(MandateConstants
                .getValueFromComboboxForSelect(getCreditorDetailsPanel().getShortNameCombo()));
        mandateInstructionTO.setUltimateCreditorName(getCreditorDetailsPanel()
                .getUltimateCredTextField().getText().trim());
        mandateInstructionTO.setClientReference(getCreditorDetailsPanel()
                .getClientReferenceTextField().getText().trim());
        // The +27- prefix is added here and stripped when an instruction is shown again, so
        // 123456789 is stored as +27-123456789. An empty field is stored as empty, not as the bare
        // prefix.
        if(StringUtils.isNotBlank(getCreditorDetailsPanel().getContactNumberTextField().getText())){
        	mandateInstructionTO.setCreditorTelephoneDetails("+27-"
                    + getCreditorDetailsPanel().getContactNumberTextField().getText());
        }else{
        	mandateInstructionTO.setCreditorTelephoneDetails("");	
        }
        mandateInstructionTO.setCreditorEmailDetails(getCreditorDetailsPanel()
                .getEmailTextField().getText().trim());
    }

    /**
     * 
     * @param mandateInstructionTO
     */
    public void prepareDebtorDetailsCRUDTO(MandateInstructionTO mandateInstructionTO) {
        // Copies the debtor tab into the instruction. The identification type is mapped back
        // through the register-mandate map, the same map populateDebtorDetailsForUpdate uses for
        // display, whichever service radio is chosen.
        mandateInstructionTO.setDebtorName(getDebtorDetailsPanel().getDebtorNameTextField()
                .getText().trim());

        mandateInstructionTO.setDebtorIdentificationType(MandateConstants
                .getValueFromCombobox(MandateConstants.getRMDebtorIdentificationTypeMap(),
                        getDebtorDetailsPanel().getIdentificationTypeCombo()));

        mandateInstructionTO.setDebtorIdentificationNumber(getDebtorDetailsPanel()
                .getIdentificationNumberTextField().getText().trim());

        mandateInstructionTO.setDebtorAccountType(MandateConstants
                .getValueFromCombobox(MandateConstants.getDebtorAccountTypeMap(),
                        getDebtorDetailsPanel().getAccountTypeCombo()));

        mandateInstructionTO.setDebtorAccountNumber(getDebtorDetailsPanel()
                .getAccountNumberTextField().getText());
        // The select entry is stored as an empty bank name.
        if (MandateConstants.INI_SELECT.equalsIgnoreCase(MandateConstants
				.getValueFromCombobox(getDebtorDetailsPanel()
						.getBankNameCombo()))) {
			mandateInstructionTO.setDebtorBankName("");
		} else {
			mandateInstructionTO.setDebtorBankName(MandateConstants
					.getValueFromCombobox(getDebtorDetailsPanel()
							.getBankNameCombo()));
		}
        mandateInstructionTO.setDebtorBankBranch(getDebtorDetailsPanel().getSortCodeTextField()
                .getText());
        mandateInstructionTO.setUltimateDebtorName(getDebtorDetailsPanel()
                .getUltimateDebtorTextField().getText().trim());
        mandateInstructionTO.setUltimateDebtorId(getDebtorDetailsPanel().getUltimateDebtorId()
                .getText().trim());

        // The number follows the channel radios: on-record uses the contact field and on-mandate
        // the mobile field. With neither selected, the contact field is used when filled;
        // otherwise an empty value is stored.
        if (getUseMobileNoOnRecordRadio().isSelected() && StringUtils.isNotBlank(getDebtorDetailsPanel()
                .getContactNumberTextField().getText())) {
                mandateInstructionTO.setDebtorTelephoneDetails("+27-"
                        + getDebtorDetailsPanel().getContactNumberTextField().getText());
        } else if (getUseMobileNoOnMandateRadio().isSelected()
                && StringUtils.isNotBlank(getDebtorDetailsPanel().getMobileNumberTextField().getText())) {
            mandateInstructionTO.setDebtorTelephoneDetails("+27-"
                    + getDebtorDetailsPanel().getMobileNumberTextField().getText());
        } else if (StringUtils.isNotBlank(getDebtorDetailsPanel().getContactNumberTextField().getText())) {
            mandateInstructionTO.setDebtorTelephoneDetails("+27-"
                    + getDebtorDetailsPanel().getContactNumberTextField().getText());
        } else {
        mandateInstructionTO.setDebtorTelephoneDetails("");
        }

        mandateInstructionTO.setDebtorEmailDetails(getDebtorDetailsPanel()
                .getEmailAddressTextField().getText().trim());

        mandateInstructionTO.setContractReference(getDebtorDetailsPanel()
                .getContractReferenceTextField().getText().trim());
		// The BIC is looked up by bank name in bankDetailList, the authorised-mandate list.
		mandateInstructionTO.setBicCode(ManageFileUploaded
				.getBicCodeFromBankName(mandateInstructionTO.getDebtorBankName(), bankDetailList));
    }

    /**
     * 
     * @param mandateInstructionTO
     */
    public void prepareCollectionDetailsCRUDTO(MandateInstructionTO mandateInstructionTO)
            throws TanzaniteBusinessException {

        // Amount texts are parsed and set to scale 2, and the rate to scale 5. setScale without a
        // rounding mode throws ArithmeticException when more decimals were typed; for example,
        // 10.555 cannot be set to scale 2.
        mandateInstructionTO.setInstallmentOccurrence(MandateConstants
                .getValueFromCombobox(MandateConstants.getOccurenceMap(),
                        getCollectionDetailsPanel().getOccurenceCombo()));

        mandateInstructionTO.setFirstCollectionDate(getCollectionDetailsPanel()
                .getFirstCollectionDate().getSelectedDate(SBDateFormattedField.DateType.FROM_DATE));

        // A blank first collection amount clears both the amount and its currency on the
        // instruction.
        if (StringUtils.isNotBlank(getCollectionDetailsPanel().getFirstCollectionAmount().getText())) {
        	mandateInstructionTO.setFirstCollectionAmount(MandateConstants
                    .getAmountInBigDecimalDataType(getCollectionDetailsPanel().getFirstCollectionAmount().getText())
                    .setScale(2));
        	mandateInstructionTO.setInitialCollectionCurrency(getCollectionDetailsPanel().getInitialCollectionCurrency().getText());
        } else {
        	mandateInstructionTO.setFirstCollectionAmount(null);
        	mandateInstructionTO.setInitialCollectionCurrency("");
        }
        mandateInstructionTO.setDebitValueType(MandateConstants.getValueFromCombobox(
                MandateConstants.getDebitValueTypeMap(), getCollectionDetailsPanel()
                        .getDebitValueTypeCombo()));
        // frequency
        if((getCollectionDetailsPanel().getFrequencycombo().getSelectedIndex()!=-1) && (getCollectionDetailsPanel().getFrequencycombo().getSelectedItem()!=null)) {
        	// With the collection day at its select entry, the frequency is stored empty as well,
        	// so a frequency is kept only together with a day.
        	if( MandateConstants.INI_SELECT.equalsIgnoreCase(MandateConstants
        			.getValueFromCombobox(getCollectionDetailsPanel()
        					.getCollectionDay()))) {
        		mandateInstructionTO.setFrequency("");
        	} else {
        		mandateInstructionTO.setFrequency(MandateConstants.getValueFromCombobox(
                        MandateConstants.getFrequencyMap(), getCollectionDetailsPanel().getFrequencycombo()));
        	}
        	// The day map is looked up again from the selected frequency label, so the chosen day
        	// maps back to its code.
        	Map<String,String> collectionDayMap=MandateConstants.getCollectionDayMapForFrequency(MandateConstants.getStringInObject(getCollectionDetailsPanel().getFrequencycombo().getSelectedItem()));
        	if((collectionDayMap != null && !collectionDayMap.isEmpty()) && !MandateConstants.INI_SELECT.equalsIgnoreCase(MandateConstants
    						.getValueFromCombobox(getCollectionDetailsPanel()
    								.getCollectionDay()))){
        		
        		mandateInstructionTO.setCollectionDay(MandateConstants.getValueFromCombobox(collectionDayMap,
        				getCollectionDetailsPanel().getCollectionDay()));
        	}else {
    			mandateInstructionTO.setCollectionDay("");
    		}
        }
        if (StringUtils.isNotBlank(getCollectionDetailsPanel().getCollectionAmount().getText())) {
        	mandateInstructionTO.setInstallmentAmount(MandateConstants
                    .getAmountInBigDecimalDataType(
                            getCollectionDetailsPanel().getCollectionAmount().getText()).setScale(2));
        	mandateInstructionTO.setInstallmentAmountCurrency(getCollectionDetailsPanel().getCollectionCurrency().getText());
        } else {
        	mandateInstructionTO.setInstallmentAmount(null);
        	mandateInstructionTO.setInstallmentAmountCurrency("");
        }

        if (getCollectionDetailsPanel().getCollectionDayAdjustmentYesRadio().isSelected()) {
            mandateInstructionTO.setDateAdjustmentRuleIndicator("Y");
        } else if (getCollectionDetailsPanel().getCollectionDayAdjustmentNoRadio().isSelected()) {
            mandateInstructionTO.setDateAdjustmentRuleIndicator("N");
        } else {
        	mandateInstructionTO.setDateAdjustmentRuleIndicator("");
        }

        // A blank maximum sets nothing, so the instruction keeps whatever maximum and currency it
        // already held.
        if (StringUtils.isNotBlank(getCollectionDetailsPanel().getMaximumCollectionAmountTextField().getText())) {
			mandateInstructionTO.setMaxInstallmentAmount(
					MandateConstants
							.getAmountInBigDecimalDataType(
									getCollectionDetailsPanel().getMaximumCollectionAmountTextField().getText())
							.setScale(2));
            mandateInstructionTO.setMaxInstallmentAmountCurrency(getCollectionDetailsPanel()
                    .getMaximumCollectionCurrencyTextField().getText());
        }

        mandateInstructionTO.setAdjustmentCategory(MandateConstants.getValueFromCombobox(
                MandateConstants.getAdjustmentCategoryMap(), getCollectionDetailsPanel()
                        .getAdjustmentCategoryCombo()));

		// Rate, amount and currency are stored only for categories other than N and R; for those
		// two, rate and amount are nulled. The revision date is read in both branches.
		if (StringUtils.isNotBlank(mandateInstructionTO.getAdjustmentCategory())
				&& !"N".equalsIgnoreCase(mandateInstructionTO.getAdjustmentCategory())
				&& !"R".equalsIgnoreCase(mandateInstructionTO.getAdjustmentCategory())) {
			mandateInstructionTO.setAdjustmentRate(MandateConstants
					.getAmountInBigDecimalDataType(getCollectionDetailsPanel().getAdjustmentRateTextField().getText())
					.setScale(5));
			mandateInstructionTO.setAdjustmentAmount(MandateConstants.getAmountInBigDecimalDataType(
					getCollectionDetailsPanel().getAdjustmentAmountTextField().getText()).setScale(2));
			mandateInstructionTO
					.setAdjustmentAmountCurrency(getCollectionDetailsPanel().getAdjustmentCurrencyLabel().getText());
			mandateInstructionTO.setCommencementDate(getCollectionDetailsPanel().getRevisionCommencementDate()
					.getSelectedDate(SBDateFormattedField.DateType.FROM_DATE));
		} else {
			mandateInstructionTO.setAdjustmentRate(null);
			mandateInstructionTO.setAdjustmentAmount(null);
	        mandateInstructionTO.setAdjustmentAmountCurrency("");
	        mandateInstructionTO.setCommencementDate(getCollectionDetailsPanel().getRevisionCommencementDate()
	                .getSelectedDate(SBDateFormattedField.DateType.FROM_DATE));
		}
        // The first collection currency is always taken from the initial currency field, even when
        // the amount is blank.
        mandateInstructionTO.setFirstCollectionAmountCurrency(getCollectionDetailsPanel().getInitialCollectionCurrency().getText());
    }

	/**
	 * Prepares the mandate batch transfer object from the screen data.
	 *
	 * @return the mandatesBatchTO
	 */
	public MandateBatchTO prepareCRUDTO() {
		// Builds the batch for the current action. With no row selected, it prepares a fresh
		// instruction and then, by mode, submits an amended clone, the register instruction, the
		// draft instruction or the fresh one; save and saveDraft replace the list, and addToBatch
		// appends to it. With a row selected, it overwrites that row in place. Batch dates,
		// customer, status and action are set last.
		try {
			// Update the bank account numbers with right formatter before proceeding
			updateAccountNumberFormatterData();
			if (selectedMandateInstructionRow == null) {
				// The batch can have been set to null through setMandatesBatchTO, so a new one is
				// made here.
				if (mandatesBatchTO == null) {
					mandatesBatchTO = new MandateBatchTO();
				}
				mandatesBatchTO.setEntityStatus("RC");
				MandateInstructionTO mandateInstructionTO = new MandateInstructionTO();
				// The fresh instruction is prepared in every mode, even when a branch below
				// submits another instruction in its place.
				prepareInstructionTO(mandateInstructionTO, mandatesBatchTO);
				List<MandateInstructionTO> mandateInstructionTOList = mandatesBatchTO.getMandateInstructionTOList();
				if (mandateInstructionTOList == null) {
					// A missing list is replaced by a new one, and each branch below stores it
					// back on a batch.
					mandateInstructionTOList = new ArrayList<MandateInstructionTO>();
				}

				if (Boolean.TRUE.equals(isAmendSelected)) {
					// The amendment starts from a serialized deep copy of selectedMandateTO, so
					// fields the screen does not show keep their stored values, while
					// selectedMandateTO itself stays untouched for later comparisons.
					MandateInstructionTO amendTO = (MandateInstructionTO) SerializationUtils.clone(selectedMandateTO);
					prepareInstructionTO(amendTO, mandatesBatchTO);
					mandateInstructionTOList.clear();
					mandateInstructionTOList.add(amendTO);
					mandatesBatchTO.setMandateInstructionTOList(mandateInstructionTOList);
				}
				// For registered mandate upgrade
                else if (Boolean.TRUE.equals(isRegisterMandateSelected())) {
                    // The register instruction is filled in place and becomes the only entry.
                    prepareInstructionTO(selectedMandateInstructionTO, mandatesBatchTO);
                    mandateInstructionTOList.clear();
                    mandateInstructionTOList.add(selectedMandateInstructionTO);
                    mandatesBatchTO.setMandateInstructionTOList(mandateInstructionTOList);
                }
                else if(Boolean.TRUE.equals(isSaveAsDraftSelected())) {
                        // The draft instruction is prepared against the caller's draft batch,
                        // which is marked as a draft and then becomes the working batch.
                        prepareInstructionTO(selectedMandateInstructionTO, selectedMandateBatchTO);
                        mandateInstructionTOList.clear();
                        selectedMandateBatchTO.setIsDraft(true);
                        mandateInstructionTOList.add(selectedMandateInstructionTO);
                        selectedMandateBatchTO.setMandateInstructionTOList(mandateInstructionTOList);
                        mandatesBatchTO = selectedMandateBatchTO;
                }
                else if ("save".equalsIgnoreCase(selectedAction) || "saveDraft".equalsIgnoreCase(selectedAction)) {
                    // save and saveDraft submit exactly one instruction, replacing anything queued
                    // before.
                    mandateInstructionTOList.clear();
                    mandateInstructionTOList.add(mandateInstructionTO);
                    mandatesBatchTO.setMandateInstructionTOList(mandateInstructionTOList);
                    selectedInstructionTO = mandateInstructionTO;
				} else if ("addToBatch".equalsIgnoreCase(selectedAction)) {
					// The new instruction is appended, then a LinkedHashSet drops entries equal to
					// an earlier one while keeping insertion order; for example, a list of A, B, A
					// becomes A, B.
					mandateInstructionTOList.add(mandateInstructionTO);

					Set<MandateInstructionTO> mandateInstructionTOSet = new LinkedHashSet<MandateInstructionTO>();
					mandateInstructionTOSet.addAll(mandateInstructionTOList);
					mandatesBatchTO.setMandateInstructionTOList(new ArrayList<MandateInstructionTO>(mandateInstructionTOSet));
					selectedInstructionTO = mandateInstructionTO;
				}
			} else {
				// Editing a row reads the instruction at that index and fills it in place, so the
				// batch list keeps its length and order.
				MandateInstructionTO mandateInstructionTO = mandatesBatchTO.getMandateInstructionTOList().get(selectedMandateInstructionRow);
				prepareInstructionTO(mandateInstructionTO, mandatesBatchTO);
			}

			mandatesBatchTO.setCreationDateAndTime(new Date());
			mandatesBatchTO.setCustomerID(UserSingleton.getCustomerKey());
			// saveDraft gives status SAV; every other action sets both the status and the
			// authorise status to PR.
			if ("saveDraft".equalsIgnoreCase(selectedAction)) {
				mandatesBatchTO.setStatus("SAV");
			} else {
				mandatesBatchTO.setStatus("PR");
				mandatesBatchTO.setAuthoriseStatus("PR");

			}

			if (Boolean.TRUE.equals(isAmendSelected)) {
				mandatesBatchTO.setAction("A");
			} else {
				mandatesBatchTO.setAction("I");
			}
		} catch (TanzaniteBusinessException e1) {
			// A business exception, for example from a date field, is logged and the partly filled
			// batch is still returned.
			LOGGER.error("Exception occured in CreateMandate.prepareCRUDTO(): ", e1);
		}

		return mandatesBatchTO;

	}

	public void prepareInstructionTO(MandateInstructionTO mandateInstructionTO, MandateBatchTO mandateBatchTO) throws TanzaniteBusinessException {

		// Fills one instruction from all four sections, then resolves the instrument, which needs
		// the country code and authentication type that the section steps set. The amendment
		// reason comes from a field comparison for suspended mandates and from setAmendReason
		// otherwise. Status and action follow the same rules that prepareCRUDTO applies to the
		// batch.
		mandateInstructionTO.setStatus("saveDraft".equalsIgnoreCase(selectedAction) ? "SAV" : "PR");
		mandateInstructionTO.setAction(Boolean.TRUE.equals(isAmendSelected) ? "A" : "I");
		mandateInstructionTO.setValidSortCode(isValidSortCode());
		mandateInstructionTO.setInitiatingParty(getCreditorDetailsPanel().getCreditorValue().getText());

		prepareMandateDetailsCRUDTO(mandateInstructionTO);
		prepareCreditorDetailsCRUDTO(mandateInstructionTO);
		prepareDebtorDetailsCRUDTO(mandateInstructionTO);
		prepareCollectionDetailsCRUDTO(mandateInstructionTO);
		setResolvedInstrument(mandateInstructionTO, mandateBatchTO);

		if (selectedMandateTO != null && "SUSP".equalsIgnoreCase(selectedMandateTO.getStatus())) {
			mandateInstructionTO.setAmendmentReason(prepareAmendmentReason(mandateInstructionTO, selectedMandateTO));
		} else {
             setAmendReason(mandateInstructionTO);
		}

		mandateInstructionTO.setDebtorAuthenticationRequired(mandateInstructionTO.getDebtorAuthenticationRequired());
		// Instructions from this screen are always marked as submitted Online, and their
		// cancellation reason is cleared.
		mandateInstructionTO.setSubmissionMechanism("Online");
		mandateInstructionTO.setCancellationReason(null);
		// The first collection date flag comes from the last run of isReAuthNotificationRequired.
		mandateInstructionTO.setFirstCollectionDateChanged(isFirstCollectionDateChanged());
	}

    private void setAmendReason(MandateInstructionTO mandateInstructionTO) {
        // For a registered mandate being upgraded to authorised, the reason is computed: MD22 when
        // any compared field changed, MD21 when none did. A same-day upgrade of a real-time
        // mandate keeps REAL TIME as its type. In all other cases the label chosen in the reason
        // combo is mapped back to its code.
        if (selectedMandateTO != null && isRegisteredMandateUpgrade()) {
            String amendReason;
            if ("SAME DAY".equalsIgnoreCase(mandateInstructionTO.getAuthenticationType()) &&
                "REAL TIME".equalsIgnoreCase(selectedMandateTO.getAuthenticationType())) {
                mandateInstructionTO.setAuthenticationType("REAL TIME");
            }
            amendReason = prepareAmendmentReason(mandateInstructionTO, selectedMandateTO);
            mandateInstructionTO.setAmendmentReason("MD19".equals(amendReason) ? "MD22" : "MD21");
		} else {
            mandateInstructionTO.setAmendmentReason(
					MandateConstants.getValueFromCombobox(MandateConstants.getAmendmentReasonMapForActiveMandate(), getAmendmentReason()));
		}

	}

	public void setResolvedInstrument(MandateInstructionTO mandateInstructionTO, MandateBatchTO mandateBatchTO) {
		// Picks the instrument for the instruction's country and authentication type. On a match,
		// the instrument key goes on the instruction, and the first cut-off time entry, mapped to
		// MandateCutOffTimeTO by DozerMapper, goes on the batch, so that entry list must not be
		// empty. With no match, both are left unchanged.
		mandateInstrumentResolver = new MandateInstrumentResolver();
		mandateInstrumentTO = mandateInstrumentResolver.getCurrentMandateInstrument(mandateInstrumentTOList, mandateInstructionTO.getCountryCode(),
				mandateInstructionTO.getAuthenticationType());
		if (mandateInstrumentTO != null) {
			mandateInstructionTO.setMandateInstrumentKey(mandateInstrumentTO.getMandateInstrumentKey());
			mandateBatchTO.setMandateCutOffTimeTO(
					(MandateCutOffTimeTO) DozerMapper.map(mandateInstrumentTO.getMandateCutOffTimeTOList().get(0), MandateCutOffTimeTO.class));
		}

	}

	/**
	 *
	 * The validations are performed on the Amend Mandate View before the data is saved or submitted
	 */
	public boolean validateScreen(String action) {
		// Clears earlier marks, then for save, updateSave and addToBatch runs every section
		// validator and stops on any error. A single message is shown on its own; several are
		// grouped under a multiple-errors message with a view-all link text. verifyAccounts checks
		// the debtor tab only, and any other action passes.
		resetError();

		// Validations done on the Mandate Amendment view
		if ("save".equalsIgnoreCase(action) || "updateSave".equalsIgnoreCase(action) || "addToBatch".equalsIgnoreCase(action)) {

			List<SBTitledMessages> titledMessages = validateScreenElements();
			if (!titledMessages.isEmpty()) {
				// Exactly one section with exactly one message is shown directly; any other count
				// uses the grouped form.
				if (titledMessages.size() == 1 && titledMessages.get(0).getMessages().size() == 1) {
					setMessages(titledMessages.get(0).getMessages());
				} else {
					String[] param = { Internationalizer.getInstance().retrieveValue("INIviewAllErrors") };
					setMessages(titledMessages, "gERRmultipleErrorsOnData", param, 0, true);
					revalidate();
					repaint();
				}
				return false;
			}

            if (Boolean.TRUE.equals(isAmendSelected)) {
				// The snapshot is taken only on the first amendment submit; checkFlag stays above
				// zero afterwards.
				if (checkFlag == 0) {
					previousMandateTO = (MandateTO) TransferObjectUtil.returnInstanceFromData(previousMandateTO,
							TransferObjectUtil.returnAsData(selectedMandateTO));
					checkFlag++;
				}
				boolean conditionFailed = false;
				// Only the first failing rule is marked: frequency, then bank BIC, then debit
				// value type, then identification together with account number. A stored value of
				// null skips its rule, and any failure shows one dialog and stops the submit.
				if (selectedMandateTO.getFrequency() != null && !selectedMandateTO.getFrequency()
						.equalsIgnoreCase(MandateConstants.getValueFromCombobox(MandateConstants.getFrequencyMap(), getCollectionDetailsPanel().getFrequencycombo()))) {
					getCollectionDetailsPanel().getFrequencycombo().setErrorRenderer();
					conditionFailed = true;
				} else if (selectedMandateTO.getBicCode() != null && !selectedMandateTO.getBicCode().equalsIgnoreCase(ManageFileUploaded.getBicCodeFromBankName(
						MandateConstants.getValueFromCombobox(getDebtorDetailsPanel().getBankNameCombo()), bankDetailList))) {
					getDebtorDetailsPanel().getBankNameCombo().setErrorRenderer();
					conditionFailed = true;
				} else if (selectedMandateTO.getDebitValueType() != null && !selectedMandateTO.getDebitValueType()
						.equalsIgnoreCase(MandateConstants.getValueFromCombobox(MandateConstants.getDebitValueTypeMap(), getCollectionDetailsPanel().getDebitValueTypeCombo()))) {
					getCollectionDetailsPanel().getDebitValueTypeCombo().setErrorRenderer();
					conditionFailed = true;
				} else {
					conditionFailed = validateDebtorIdentificationTypedetails();
				}

                if (conditionFailed) {
                    String[] params = { "INIclose" };
                    SBI18NDisplayDialog.showI18NOptionsDialog(new SBMessage(0, "ERRnewMandateCreation", params),
                            "INIerror", -1, 0, params);

                    return false;
                }

				// Dialog answers 1 and -1 cancel the submit and reset the flag. Any other answer
				// keeps debtorAuthRequired true, which makes setDebtorAuthenticationValue choose
				// 0227 for same-day and batch types.
				if (isReAuthNotificationRequired()) {
					debtorAuthRequired = true;
					int returnValueForReAuth = SBI18NDisplayDialog.showI18NWarningDialog(this, "WRNreAuthentication", "INIwarning", 0);

					if (returnValueForReAuth == 1 || returnValueForReAuth == -1) {
						debtorAuthRequired = false;
						return false;
					}
				}
            }
		}

        // Validations done on the Debtor Details View
        if ("verifyAccounts".equals(action)) {

            List<SBMessage> messagesDebtorDetails = validateScreenElementsDebtorDetails(action);
            if (!messagesDebtorDetails.isEmpty()) {

                setMessages(messagesDebtorDetails);
                return false;
            }
        }

		return true;
	}

	/**
	 * The method iterates over the components of the Amend Mandate View and checks if there has been any change on them.
	 * If there are any changes and the Creation Mechanism is not "PREAUTH" then Re-Authentication will be required to submit the data
	 *
	 * @return true when re-authentication is required
	 */
	private boolean isReAuthNotificationRequired() {

		// Compares the amounts, first collection date, collection day, date adjustment and short
		// name on screen with previousMandateTO. Any change requires re-authentication unless the
		// type is PREAUTH. Under the never category, an upgrade to registered with a FIXED debit
		// ignores installment and maximum changes.
		LOGGER.info("Entering into getAmendedDetailsForReAuthNotification()");

		boolean isReAuthRequired = false;

		try {

			boolean isFirstCollectionAmountChanged;
			boolean isInstallmentAmountChanged = false;
			boolean isMaxInstallmentAmountChanged = false;
			boolean isAdjustmentAmountChanged;
			boolean isAdjustmentRateChanged;
			boolean isFirstCollectionDateChanged;
			boolean isCollectionDayChanged = false;
			boolean isDateAdjustmentRuleIndicatorChanged;
            boolean isCreditorAbbreviatedShortNameChanged;
			BigDecimal thresholdCollectionOrMaxColAmt = null;

			isFirstCollectionAmountChanged = compareValues(
					MandateConstants.getAmountInBigDecimalDataType(getCollectionDetailsPanel().getFirstCollectionAmount().getText()),
					previousMandateTO.getFirstCollectionAmount());

			// Category and debit type are compared as shown text; the category is compared against
			// localized labels, so the combo must show the text the Internationalizer returns.
			String adjustmentCategory = getCollectionDetailsPanel().getAdjustmentCategoryCombo().getSelectedItem().toString();
			// Under the repo category, installment and maximum amounts are ignored.
			if (Internationalizer.getInstance().retrieveValue("INIrepo").equalsIgnoreCase(adjustmentCategory)) {
				isInstallmentAmountChanged = false;
				isMaxInstallmentAmountChanged = false;
			} else if (Internationalizer.getInstance().retrieveValue("INInever").equalsIgnoreCase(adjustmentCategory)) {
				if (getRegisterMandateRadioBox().isSelected() && "FIXED".equalsIgnoreCase(
						getCollectionDetailsPanel().getDebitValueTypeCombo().getSelectedItem().toString())) {
					// No Re-Auth for upgrade to registered with fixed debit
					isInstallmentAmountChanged = false;
					isMaxInstallmentAmountChanged = false;
				} else {
					isInstallmentAmountChanged = compareValues(
							MandateConstants.getAmountInBigDecimalDataType(getCollectionDetailsPanel().getCollectionAmount().getText()),
							previousMandateTO.getInstallmentAmount());
					isMaxInstallmentAmountChanged = compareValues(
							MandateConstants.getAmountInBigDecimalDataType(getCollectionDetailsPanel().getMaximumCollectionAmountTextField().getText()),
							previousMandateTO.getMaxInstallmentAmount());
				}
			} else if ("USAGE BASED".equalsIgnoreCase(getCollectionDetailsPanel().getDebitValueTypeCombo().getSelectedItem().toString())) {
				// For USAGE BASED, only a maximum above the stored maximum plus its adjustment
				// rate counts. A stored maximum of 1000 with rate 10 gives a threshold of 1100, so
				// 1050 needs no re-authentication and 1150 does. A null stored rate counts as
				// zero.
				thresholdCollectionOrMaxColAmt = calculateThresholdCollectionAmountForAdjustmentRt(previousMandateTO.getMaxInstallmentAmount(),
						previousMandateTO.getAdjustmentRate() == null ? BigDecimal.ZERO : previousMandateTO.getAdjustmentRate());
				isMaxInstallmentAmountChanged = checkIfUpdatedValueIsLarge(
						MandateConstants.getAmountInBigDecimalDataType(getCollectionDetailsPanel().getMaximumCollectionAmountTextField().getText()),
						thresholdCollectionOrMaxColAmt);
			} else if ("VARIABLE".equalsIgnoreCase(getCollectionDetailsPanel().getDebitValueTypeCombo().getSelectedItem().toString())) {
				// VARIABLE applies the same rule to the installment amount: 500 at rate 4 gives
				// 520, so 519 passes and 521 needs re-authentication.
				thresholdCollectionOrMaxColAmt = calculateThresholdCollectionAmountForAdjustmentRt(previousMandateTO.getInstallmentAmount(),
						previousMandateTO.getAdjustmentRate() == null ? BigDecimal.ZERO : previousMandateTO.getAdjustmentRate());
				isInstallmentAmountChanged = checkIfUpdatedValueIsLarge(
						MandateConstants.getAmountInBigDecimalDataType(getCollectionDetailsPanel().getCollectionAmount().getText()),
						thresholdCollectionOrMaxColAmt);
			}

			isAdjustmentAmountChanged = compareValues(
					MandateConstants.getAmountInBigDecimalDataType(getCollectionDetailsPanel().getAdjustmentAmountTextField().getText()),
					previousMandateTO.getAdjustmentAmount());

			isAdjustmentRateChanged = (previousMandateTO.getAdjustmentRate() != null && !getCollectionDetailsPanel().getAdjustmentRateTextField().getText()
					.equals(previousMandateTO.getAdjustmentRate().toString()));

			isFirstCollectionDateChanged = previousMandateTO.getFirstCollectionDate() != null && !previousMandateTO.getFirstCollectionDate()
					.equals(getCollectionDetailsPanel().getFirstCollectionDate().getSelectedDate(SBDateFormattedField.DateType.FROM_DATE));

			isDateAdjustmentRuleIndicatorChanged = previousMandateTO.getDateAdjustmentRuleIndicator() != null && (
					(previousMandateTO.getDateAdjustmentRuleIndicator().equalsIgnoreCase("Y") && !getCollectionDetailsPanel().getCollectionDayAdjustmentYesRadio()
							.isSelected()) || (previousMandateTO.getDateAdjustmentRuleIndicator().equalsIgnoreCase("N") && !getCollectionDetailsPanel()
							.getCollectionDayAdjustmentNoRadio().isSelected()));

            isCreditorAbbreviatedShortNameChanged = previousMandateTO.getCreditorAbbreviatedShortName() != null && !previousMandateTO.getCreditorAbbreviatedShortName()
					.equalsIgnoreCase(MandateConstants.getValueFromCombobox(getCreditorDetailsPanel().getShortNameCombo()));

			String frequency = (String) MandateConstants.getFrequencyMap().get(previousMandateTO.getFrequency());
			if (frequency != null) {
				Map<String, String> collectionDayMap = MandateConstants.getCollectionDayMapForFrequency(frequency);
				if (collectionDayMap != null && !collectionDayMap.isEmpty()) {
					// The stored day code is turned into its label through the stored frequency's
					// day map, then compared with the combo text ignoring case.
					isCollectionDayChanged = (previousMandateTO.getCollectionDay() != null && !collectionDayMap.get(previousMandateTO.getCollectionDay())
							.equalsIgnoreCase(MandateConstants.getValueFromCombobox(getCollectionDetailsPanel().getCollectionDay())));
				}
			}

            // Any single change is enough, and PREAUTH mandates never need re-authentication here.
            if ((isFirstCollectionAmountChanged || isInstallmentAmountChanged || isMaxInstallmentAmountChanged || isAdjustmentAmountChanged
                    || isAdjustmentRateChanged || isFirstCollectionDateChanged || isCollectionDayChanged || isDateAdjustmentRuleIndicatorChanged
                    || isCreditorAbbreviatedShortNameChanged)
					&& !"PREAUTH".equalsIgnoreCase(
					MandateConstants.getValueFromCombobox(MandateConstants.getCreationAuthenticationTypeMap(), getAuthenticationTypeCombo()))) {
				isReAuthRequired = true;
			}
			// The date change is remembered for prepareInstructionTO even when PREAUTH means no
			// re-authentication is needed.
			if (isFirstCollectionDateChanged) {
				setFirstCollectionDateChanged(true);
			}
		} catch (TanzaniteBusinessException e) {
			// A parse failure is logged, and re-authentication is reported as not required.
			LOGGER.info("Error occured in getAmendedDetailsForReAuthNotification()");
		}

		LOGGER.info("Exit from getAmendedDetailsForReAuthNotification()");

		return isReAuthRequired;
	}

    private BigDecimal calculateThresholdCollectionAmountForAdjustmentRt(BigDecimal amount, BigDecimal adjustmentRate) {
        // Returns amount plus amount × rate / 100; for example, 2000 at rate 5 gives 2000 + 100 =
        // 2100.
        return amount.add(amount.multiply(adjustmentRate).divide(new BigDecimal(100)));
    }

    private Boolean compareValues(BigDecimal currentValue, BigDecimal oldValue) {
        // Two values differ when compareTo is not zero, so 5 and 5.00 are equal. Exactly one null
        // counts as a change, and two nulls as none.
        if (currentValue != null && oldValue != null) {
            return currentValue.compareTo(oldValue) != 0;
        }

        return (currentValue != null || oldValue != null);
    }

    private Boolean checkIfUpdatedValueIsLarge(BigDecimal currentValue, BigDecimal oldValue) {
        // True when the current value is above the threshold and false when it is equal or below.
        // Exactly one null gives true, and two nulls give false.
        if (currentValue != null && oldValue != null) {
            return currentValue.compareTo(oldValue) > 0;
        }

        return (currentValue != null || oldValue != null);
    }

  protected List<SBTitledMessages> validateScreenElements() {
    
    // All four validators run before anything is assembled, so every section marks its fields in
    // one pass. Sections without errors are left out, and the rest appear in screen order: mandate
    // details, then creditor, debtor and collection.
    List<SBTitledMessages> titledMessages = new ArrayList<>();
    
    List<SBMessage> messagesMandateDetails = validateScreenElementsMandateDetails();
    List<SBMessage> messagesCreditorDetails = validateScreenElementsCreditorDetails();
    List<SBMessage> messagesDebtorDetails = validateScreenElementsDebtorDetails(null);
    List<SBMessage> messagesCollectionDetails = validateScreenElementsCollectionDetails();
    
    if (null != messagesMandateDetails && !messagesMandateDetails.isEmpty()) {
      titledMessages.add(new SBTitledMessages("INImandateInstructionDetails", messagesMandateDetails));
    }
    
    if (null != messagesCreditorDetails && !messagesCreditorDetails.isEmpty()) {
      titledMessages.add(new SBTitledMessages("INIcreditorDetails", messagesCreditorDetails));
    }
    
    if (null != messagesDebtorDetails && !messagesDebtorDetails.isEmpty()) {
      titledMessages.add(new SBTitledMessages("INIdebtorDetails", messagesDebtorDetails));
    }
    
    if (null != messagesCollectionDetails && !messagesCollectionDetails.isEmpty()) {
      titledMessages.add(new SBTitledMessages("INIcollectionDetails", messagesCollectionDetails));
    }
    
    return titledMessages;
  }

  public List<SBMessage> validateScreenElementsMandateDetails() {
    
    // Collects the top section's errors: authentication type, channel, amendment reason, MAC,
    // allowed MAC characters and duplicates.
    List<SBMessage> mandateDetailsErrorMessages = new ArrayList<>();
    
    // An empty combo or the select entry counts as a missing type, and only then is the combo
    // itself marked.
    if (getAuthenticationTypeCombo().getSelectedIndex() != -1
        && !MandateConstants.INI_SELECT.equalsIgnoreCase(MandateConstants.getValueFromCombobox(getAuthenticationTypeCombo()))) {
      if (MandateConstants.INI_REALTIME.equalsIgnoreCase(MandateConstants.getValueFromCombobox(getAuthenticationTypeCombo()))) {
        // A real-time authorised mandate with push selected needs a mobile number source; the
        // message is added without marking a field.
        if (!getRegisterMandateRadioBox().isSelected() && getUssdPushRadio().isSelected() && !getUseMobileNoOnRecordRadio().isSelected()
            && !getUseMobileNoOnMandateRadio().isSelected()) {
          String[] params = { Internationalizer.getInstance().retrieveValue("INIauthenticationChannel") };
          mandateDetailsErrorMessages.add(new SBMessage(0, "gERRmandatoryField", params));
        }
      }
    }
    else {
      String[] params = { Internationalizer.getInstance().retrieveValue("INIauthenticationType") };
      getAuthenticationTypeCombo().setInError("gERRmandatoryField", params);
      mandateDetailsErrorMessages.add(new SBMessage(0, "gERRmandatoryField", params));
    }
    
    // Suspended mandates and registered upgrades skip the reason check, because
    // prepareInstructionTO computes their reason.
    if (null != selectedMandateTO) {
      if (!isRegisteredMandateUpgrade() && !"SUSP".equalsIgnoreCase(selectedMandateTO.getStatus())) {
        if (Boolean.TRUE.equals(isAmendSelected)) {
          if (getAmendmentReason().getSelectedIndex() == -1
              || MandateConstants.INI_SELECT.equalsIgnoreCase(MandateConstants.getValueFromCombobox(getAmendmentReason()))) {
            String[] params = { Internationalizer.getInstance().retrieveValue("INIamendmentReason") };
            getAmendmentReason().setInError("gERRmandatoryField", params);
            mandateDetailsErrorMessages.add(new SBMessage(0, "gERRmandatoryField", params));
          }
        }
      }
    }
    // PREAUTH requires a non-blank MAC.
    if (MandateConstants.INI_PREAUTH.equalsIgnoreCase(MandateConstants.getValueFromCombobox(getAuthenticationTypeCombo()))) {
      if (StringUtils.isBlank(getMacTextField().getText())) {
        String[] params = { Internationalizer.getInstance().retrieveValue("INImac") };
        getMacTextField().setInError("gERRmandatoryField", params);
        mandateDetailsErrorMessages.add(new SBMessage(0, "gERRmandatoryField", params));
      }
    }
    
    validateElementForSpecialCharacter(getMacTextField(), "INImac", mandateDetailsErrorMessages);
    // The duplicate key joins short name, debtor account number, contract reference and occurrence
    // code with no separator, so SHORT, 12345, REF1 and code X give SHORT12345REF1X. The message
    // marks no field.
    if (duplicateList != null && !duplicateList.isEmpty()
        && duplicateList.contains(MandateConstants.getValueFromCombobox(getCreditorDetailsPanel().getShortNameCombo())
            + getDebtorDetailsPanel().getAccountNumberTextField().getText() + getDebtorDetailsPanel().getContractReferenceTextField().getText()
            + MandateConstants.getValueFromCombobox(MandateConstants.getOccurenceMap(), getCollectionDetailsPanel().getOccurenceCombo()))) {
      mandateDetailsErrorMessages.add(new SBMessage(0, "gERRduplicateMandateInstruction"));
    }
    return mandateDetailsErrorMessages;
  }

  protected boolean isRegisteredMandateUpgrade() {
    // Requires selectedMandateTO to be non-null; both callers check that first.
    return "0997".equals(selectedMandateTO.getDebtorAuthenticationRequired()) && getAuthorisedMandateRadioBox().isSelected();
  }

  public void validateElementForSpecialCharacter(SBTextField comp, String key, List<SBMessage> messages) {
    // Blank text passes. Otherwise every character must be a letter, a digit, whitespace or one of
    // . - * , ( ) % + $ ; = @ ? : ~ / _ so ABC-12/3 passes and ABC#1 fails.
    if (StringUtils.isNotBlank(comp.getText())) {
      if (!comp.getText().matches("[A-Za-z0-9\\.\\-\\*\\,\\(\\)\\%\\+\\$\\;\\=\\@\\?\\:\\~\\/\\s\\_]*")) {
        String[] params = { Internationalizer.getInstance().retrieveValue(key) };
        comp.setInError("ERRInvalidInput", params);
        messages.add(new SBMessage(0, "ERRInvalidInput", params));
      }
    }
  }

  public List<SBMessage> validateScreenElementsCreditorDetails() {
    
    // Collects creditor tab errors: account, short name, ultimate creditor, client reference,
    // contact number, email and allowed characters.
    List<SBMessage> creditorDetailsErrorMessages = new ArrayList<>();
    
    if (getCreditorDetailsPanel().getAccountNumberCombo().getSelectedIndex() == -1
        || MandateConstants.INI_SELECT.equalsIgnoreCase(MandateConstants.getValueFromCombobox(getCreditorDetailsPanel().getAccountNumberCombo()))) {
      String[] params = { Internationalizer.getInstance().retrieveValue("INIaccountNumber") };
      getCreditorDetailsPanel().getAccountNumberCombo().setInError("gERRmandatoryField", params);
      creditorDetailsErrorMessages.add(new SBMessage(0, "gERRmandatoryField", params));
    }
    
    if (getCreditorDetailsPanel().getShortNameCombo().getSelectedIndex() == -1
        || MandateConstants.INI_SELECT.equalsIgnoreCase(MandateConstants.getValueFromCombobox(getCreditorDetailsPanel().getShortNameCombo()))) {
      String[] params = { Internationalizer.getInstance().retrieveValue("INIshortName") };
      getCreditorDetailsPanel().getShortNameCombo().setInError("gERRmandatoryField", params);
      creditorDetailsErrorMessages.add(new SBMessage(0, "gERRmandatoryField", params));
    }
    
    if (StringUtils.isNotBlank(getCreditorDetailsPanel().getUltimateCredTextField().getText())) {
      // An ultimate creditor equal to the creditor name, ignoring case, gets 1 appended, so ABC
      // becomes ABC1. The field is changed and no error is reported.
      if (getCreditorDetailsPanel().getUltimateCredTextField().getText().trim().equalsIgnoreCase(getCreditorDetailsPanel().getCreditorValue().getText())) {
        getCreditorDetailsPanel().getUltimateCredTextField()
            .setText(getCreditorDetailsPanel().getUltimateCredTextField().getText().trim() + "1");
      }
      // Leading or trailing spaces make the trimmed text shorter than the original, which is
      // reported as gERRNospace.
      if (getCreditorDetailsPanel().getUltimateCredTextField().getText().trim().length() < getCreditorDetailsPanel().getUltimateCredTextField().getText().length()) {
        String[] params = { Internationalizer.getInstance().retrieveValue("INIultimateCreditor") };
        getCreditorDetailsPanel().getUltimateCredTextField().setInError("gERRNospace", params);
        creditorDetailsErrorMessages.add(new SBMessage(0, "gERRNospace", params));
      }
    }
    
    if (StringUtils.isBlank(getCreditorDetailsPanel().getClientReferenceTextField().getText())) {
      String[] params = { Internationalizer.getInstance().retrieveValue("INIclientReference") };
      getCreditorDetailsPanel().getClientReferenceTextField().setInError("gERRmandatoryField", params);
      creditorDetailsErrorMessages.add(new SBMessage(0, "gERRmandatoryField", params));
    }
    
    // The contact number checks are exclusive: required, then at least nine characters, then
    // digits only after trimming. 12345678 fails on length, and 12345678a fails on digits.
    if (StringUtils.isBlank(getCreditorDetailsPanel().getContactNumberTextField().getText())) {
      String[] params = { Internationalizer.getInstance().retrieveValue("INIcontactNumber") };
      getCreditorDetailsPanel().getContactNumberTextField().setInError("gERRmandatoryField", params);
      creditorDetailsErrorMessages.add(new SBMessage(0, "gERRmandatoryField", params));
    }
    else if (getCreditorDetailsPanel().getContactNumberTextField().getText().length() < 9) {
      String[] params = { Internationalizer.getInstance().retrieveValue("INIcontactNumber") };
      getCreditorDetailsPanel().getContactNumberTextField().setInError("gERRinvalidContactNumber", params);
      creditorDetailsErrorMessages.add(new SBMessage(0, "gERRinvalidContactNumber", params));
    }
    else {
      if (!getCreditorDetailsPanel().getContactNumberTextField().getText().trim().matches("[\\d]+")) {
        String[] params = { Internationalizer.getInstance().retrieveValue("INIcontactNumber") };
        getCreditorDetailsPanel().getContactNumberTextField().setInError("ERRcontactNoNotNumeric", params);
        creditorDetailsErrorMessages.add(new SBMessage(0, "ERRcontactNoNotNumeric", params));
      }
    }
    
    if (StringUtils.isNotBlank(getCreditorDetailsPanel().getEmailTextField().getText())) {
      if (!getCreditorDetailsPanel().getEmailTextField().getText().trim().matches("^[\\w-_\\.+]*[\\w-_\\.]\\@([\\w]+\\.)+[\\w]+[\\w]$")) {
        String[] params = { Internationalizer.getInstance().retrieveValue("INIemail") };
        getCreditorDetailsPanel().getEmailTextField().setInError("ERRInvalidInput", params);
        creditorDetailsErrorMessages.add(new SBMessage(0, "ERRInvalidInput", params));
      }
    }
    validateElementForSpecialCharacter(getCreditorDetailsPanel().getUltimateCredTextField(), "INIultimateCreditor",
        creditorDetailsErrorMessages);
    validateElementForSpecialCharacter(getCreditorDetailsPanel().getClientReferenceTextField(), "INIclientReference",
        creditorDetailsErrorMessages);
    return creditorDetailsErrorMessages;
  }

  public List<SBMessage> validateScreenElementsDebtorDetails(String actionKey) {
    
    // Collects debtor tab errors; verifyAccounts skips the empty checks on identification number
    // and contract reference.
    List<SBMessage> debtorDetailsErrorMessages = new ArrayList<>();
    
    // The helper writes its messages into debtorDetailsErrorMessages, the same list the direct
    // checks below add to.
    ValidationHelper helper = new ValidationHelper(debtorDetailsErrorMessages);
    
    helper.setField(getDebtorDetailsPanel().getDebtorNameTextField()).setErrorParameter("INIdebtorName").validateIfEmpty().elseCheck()
        .validateIfSpaceAtStartAndEnd().endValidation();
    
    // For real-time with push, the number field that matches the chosen source must be filled.
    if (MandateConstants.INI_REALTIME.equalsIgnoreCase(MandateConstants.getValueFromCombobox(getAuthenticationTypeCombo()))) {
      if (getUssdPushRadio().isSelected()) {
        if (getUseMobileNoOnRecordRadio().isSelected()
            && StringUtils.isBlank(getDebtorDetailsPanel().getContactNumberTextField().getText())) {
          String[] params = { Internationalizer.getInstance().retrieveValue("INIcontactNumber") };
          getDebtorDetailsPanel().getContactNumberTextField().setInError("gERRmandatoryField", params);
          debtorDetailsErrorMessages.add(new SBMessage(0, "gERRmandatoryField", params));
        }
        else if (getUseMobileNoOnMandateRadio().isSelected()
            && StringUtils.isBlank(getDebtorDetailsPanel().getMobileNumberTextField().getText())) {
          String[] params = { Internationalizer.getInstance().retrieveValue("INImobileNumber") };
          getDebtorDetailsPanel().getMobileNumberTextField().setInError("gERRmandatoryField", params);
          debtorDetailsErrorMessages.add(new SBMessage(0, "gERRmandatoryField", params));
        }
      }
    }
    helper.setField(getDebtorDetailsPanel().getContactNumberTextField()).setErrorParameter("INIcontactNumber")
        .validateLength(0, 9, "gERRinvalidContactNumber").elseCheck().setField(getDebtorDetailsPanel().getMobileNumberTextField())
        .setErrorParameter("INImobileNumber").validateLength(0, 9, "gERRinvalidContactNumber").endValidation();
    
    // An empty combo or the select entry counts as a missing identification type.
    if (getDebtorDetailsPanel().getIdentificationTypeCombo().getSelectedIndex() == -1
        || MandateConstants.INI_SELECT
            .equalsIgnoreCase(MandateConstants.getValueFromCombobox(getDebtorDetailsPanel().getIdentificationTypeCombo()))) {
      String[] params = { Internationalizer.getInstance().retrieveValue("INIidentificationType") };
      getDebtorDetailsPanel().getIdentificationTypeCombo().setInError("gERRmandatoryField", params);
      debtorDetailsErrorMessages.add(new SBMessage(0, "gERRmandatoryField", params));
    }
    
    helper.setField(getDebtorDetailsPanel().getIdentificationNumberTextField()).setErrorParameter("INIidentificationPassport")
        .ifTrue(!"verifyAccounts".equalsIgnoreCase(actionKey)).validateIfEmpty().elseCheck();
    
    if (!"R"
        .equalsIgnoreCase(MandateConstants.getValueFromCombobox(MandateConstants.getRMDebtorIdentificationTypeMap(),
            getDebtorDetailsPanel().getIdentificationTypeCombo()))) {
      
      helper.validateRegexField("[A-Za-z0-9]+", "gERRNspecialcharacters").elseCheck()
          .validateCondition("I"
              .equalsIgnoreCase(MandateConstants.getValueFromCombobox(MandateConstants.getDebtorIdentificationTypeMap(),
                  getDebtorDetailsPanel().getIdentificationTypeCombo()))
              && getDebtorDetailsPanel().getIdentificationNumberTextField().getText().length() != 13,
              "INIidentificationNumber", "gERRinvalidIdentificationNumber")
          .elseCheck().validateCondition("I"
              .equalsIgnoreCase(MandateConstants.getValueFromCombobox(MandateConstants.getDebtorIdentificationTypeMap(),
                  getDebtorDetailsPanel().getIdentificationTypeCombo()))
              && !MandateUtils.isValidSouthAfricanID(getDebtorDetailsPanel().getIdentificationNumberTextField().getText().trim()),
              "INIidentificationNumber", "gERRinvalidSouthAfricanID")
          .endValidation();
    }
    
    helper.setField(getDebtorDetailsPanel().getAccountNumberTextField()).setErrorParameter("INIaccountNumber").validateIfEmpty().elseCheck()
        .validateIfNumeric("ERRaccountNotNumeric").endValidation();
    
    if (getDebtorDetailsPanel().getAccountTypeCombo().getSelectedIndex() == -1
        || MandateConstants.INI_SELECT
            .equalsIgnoreCase(MandateConstants.getValueFromCombobox(getDebtorDetailsPanel().getAccountTypeCombo()))) {
      String[] params = { Internationalizer.getInstance().retrieveValue("INIaccountType") };
      getDebtorDetailsPanel().getAccountTypeCombo().setInError("gERRmandatoryField", params);
      debtorDetailsErrorMessages.add(new SBMessage(0, "gERRmandatoryField", params));
    }
    
    // The sort code is required and must be exactly six letters or digits after trimming: 051001
    // passes, 05100 fails on length, and 0510-1 fails on characters.
    if (StringUtils.isBlank(getDebtorDetailsPanel().getSortCodeTextField().getText())) {
      String[] params = { Internationalizer.getInstance().retrieveValue("INIsortCodeNew") };
      getDebtorDetailsPanel().getSortCodeTextField().setInError("gERRmandatoryField", params);
      debtorDetailsErrorMessages.add(new SBMessage(0, "gERRmandatoryField", params));
    }
    else if (getDebtorDetailsPanel().getSortCodeTextField().getText().trim().length() != 6
        || !getDebtorDetailsPanel().getSortCodeTextField().getText().trim().matches("[A-Za-z0-9]+")) {
      String[] params = { Internationalizer.getInstance().retrieveValue("INIsortCodeNew") };
      getDebtorDetailsPanel().getSortCodeTextField().setInError("ERRInvalidInput", params);
      debtorDetailsErrorMessages.add(new SBMessage(0, "ERRInvalidInput", params));
    }
    helper.setField(getDebtorDetailsPanel().getContractReferenceTextField()).setErrorParameter("INIcontractReference")
        .ifTrue(!"verifyAccounts".equalsIgnoreCase(actionKey)).validateIfEmpty().elseCheck().validateIfSpaceAtStartAndEnd().endValidation()
        .setField(getDebtorDetailsPanel().getUltimateDebtorTextField()).setErrorParameter("INIultimateDebtorName").validateIfSpaceAtStartAndEnd()
        .endValidation();
    
    helper.setField(getDebtorDetailsPanel().getContactNumberTextField()).setErrorParameter("INIcontactNumber").ifNotEmpty()
        .validateRegexField("[\\d]+", "ERRcontactNoNotNumeric").endValidation();
    
    helper.setField(getDebtorDetailsPanel().getEmailAddressTextField()).setErrorParameter("INIemail").ifNotEmpty()
        .validateRegexField("^[\\w-_\\.+]*[\\w-_\\.]\\@([\\w]+\\.)+[\\w]+[\\w]$").endValidation();
    
    // An empty combo or the select entry counts as a missing bank.
    if (getDebtorDetailsPanel().getBankNameCombo().getSelectedIndex() == -1
        || MandateConstants.INI_SELECT.equalsIgnoreCase(MandateConstants.getValueFromCombobox(getDebtorDetailsPanel().getBankNameCombo()))) {
      String[] params = { Internationalizer.getInstance().retrieveValue("INIbankName") };
      getDebtorDetailsPanel().getBankNameCombo().setInError("gERRmandatoryField", params);
      debtorDetailsErrorMessages.add(new SBMessage(0, "gERRmandatoryField", params));
    }
    
    // Allowed character checks on free-text debtor fields
    
    helper.setField(getDebtorDetailsPanel().getDebtorNameTextField()).setErrorParameter("INIdebtorName").ifNotEmpty()
        .validateRegexField("[A-Za-z0-9\\.\\-\\*\\,\\(\\)\\%\\+\\$\\;\\=\\@\\?\\:\\~\\/\\s\\_]*").endValidation();
    
    // Contract reference, ultimate debtor name and ultimate debtor id share the allowed character
    // set of validateElementForSpecialCharacter.
    helper.setField(getDebtorDetailsPanel().getContractReferenceTextField()).setErrorParameter("INIcontractReference").ifNotEmpty()
        .validateRegexField("[A-Za-z0-9\\.\\-\\*\\,\\(\\)\\%\\+\\$\\;\\=\\@\\?\\:\\~\\/\\s\\_]*").endValidation();
    
    helper.setField(getDebtorDetailsPanel().getUltimateDebtorTextField()).setErrorParameter("INIultimateDebtorName").ifNotEmpty()
        .validateRegexField("[A-Za-z0-9\\.\\-\\*\\,\\(\\)\\%\\+\\$\\;\\=\\@\\?\\:\\~\\/\\s\\_]*").endValidation();
    
    helper.setField(getDebtorDetailsPanel().getUltimateDebtorId()).setErrorParameter("INIultimateDebtorId").ifNotEmpty()
        .validateRegexField("[A-Za-z0-9\\.\\-\\*\\,\\(\\)\\%\\+\\$\\;\\=\\@\\?\\:\\~\\/\\s\\_]*").endValidation();
    
    return debtorDetailsErrorMessages;
  }

	/**
	 * DESCRIPTION :Validates the screen elements on screen 2 ,which is collection details panel
	 */
	public List<SBMessage> validateScreenElementsCollectionDetails() {
		// Collects collection tab errors in a fixed order: occurrence, first collection date and
		// amount, debit type, frequency, collection day, amounts and their limits, adjustment
		// category and revision date.
		List<SBMessage> messagesCollectionDetails = new ArrayList<SBMessage>();

		/* Mandatory check on Occurence */
		if (getCollectionDetailsPanel().getOccurenceCombo().getSelectedIndex() == -1 ||
		    MandateConstants.INI_SELECT.equalsIgnoreCase(MandateConstants
		    		.getValueFromCombobox(getCollectionDetailsPanel().getOccurenceCombo()))) {
			String params[] = new String[1];
			params[0] = Internationalizer.getInstance().retrieveValue("INIoccurence");
			getCollectionDetailsPanel().getOccurenceCombo().setInError("gERRmandatoryField", params);
			messagesCollectionDetails.add(new SBMessage(0,
			        "gERRmandatoryField", params));
		}
		/* Validation for first Collection date and amount panel. */
		try {
			// For amendments, the past and today checks on the first collection date apply only
			// when the date has changed, compared by server-time day with the stored date, so an
			// unchanged past date is accepted.
			if (Boolean.TRUE.equals(isAmendSelected)) {
				boolean isFirstCollectionDateChanged = false;
				// The raw text field date is read for the comparison, while the checks below use
				// getSelectedDate.
				Date date = getCollectionDetailsPanel().getFirstCollectionDate().getTxtDate().getDate();
				String correctedDate = getCorrectDate(date);
				if ((selectedMandateTO.getFirstCollectionDate() != null
						&& !getCorrectDate(selectedMandateTO.getFirstCollectionDate()).equals(correctedDate))
						|| (selectedMandateTO.getFirstCollectionDate() == null && getCollectionDetailsPanel()
								.getFirstCollectionDate().getSelectedDate(SBDateFormattedField.DateType.FROM_DATE) != null)) {
					isFirstCollectionDateChanged = true;
				}
				// The branches are exclusive: an amount without a date, then a past date, then
				// today's date, then a date without an amount. Only the first hit is reported.
				if (StringUtils.isNotBlank(getCollectionDetailsPanel().getFirstCollectionAmount().getText())
						&& getCollectionDetailsPanel().getFirstCollectionDate()
								.getSelectedDate(SBDateFormattedField.DateType.FROM_DATE) == null) {
					String params[] = new String[1];
					params[0] = Internationalizer.getInstance().retrieveValue("INIinitialCollectionDate");
					getCollectionDetailsPanel().getFirstCollectionDate().setInError(
							"gERRdateReq", params);
					messagesCollectionDetails.add(new SBMessage(0,
							"gERRdateReq", params));
				} else if (getCollectionDetailsPanel().getFirstCollectionDate().getSelectedDate(
						SBDateFormattedField.DateType.FROM_DATE) != null
						&& getCollectionDetailsPanel().getFirstCollectionDate().getSelectedDate(
								SBDateFormattedField.DateType.FROM_DATE).before(
								MandateConstants.getYesterdayEndDateTime()) && isFirstCollectionDateChanged) {
					String params[] = new String[1];
					params[0] = Internationalizer.getInstance().retrieveValue("INIinitialCollectionDate");
					getCollectionDetailsPanel().getFirstCollectionDate().setInError(
							"gERRpastDate", params);
					messagesCollectionDetails.add(new SBMessage(0,
							"gERRpastDate", params));
				} else if (getCollectionDetailsPanel().getFirstCollectionDate().getSelectedDate(
						SBDateFormattedField.DateType.FROM_DATE) != null
						&& MandateConstants.isDateEqual(getCollectionDetailsPanel().getFirstCollectionDate()
								.getSelectedDate(SBDateFormattedField.DateType.FROM_DATE)) && isFirstCollectionDateChanged) {
					String params[] = new String[1];
					params[0] = Internationalizer.getInstance().retrieveValue("INIinitialCollectionDate");
					getCollectionDetailsPanel().getFirstCollectionDate().setInError(
							"gERRnotFuture", params);
					messagesCollectionDetails.add(new SBMessage(0,
							"gERRnotFuture", params));
				} else if (StringUtils.isBlank(getCollectionDetailsPanel().getFirstCollectionAmount().getText())
						&& getCollectionDetailsPanel().getFirstCollectionDate().getSelectedDate(
								SBDateFormattedField.DateType.FROM_DATE) != null) {
					String params[] = new String[1];
					params[0] = Internationalizer.getInstance().retrieveValue("INIinitialCollectionAmount");
					getCollectionDetailsPanel().getFirstCollectionAmount()
							.setInError("gERRamtReq", params);
					messagesCollectionDetails.add(new SBMessage(0,
							"gERRamtReq", params));
				}
			} else {

				if (StringUtils.isNotBlank(getCollectionDetailsPanel().getFirstCollectionAmount().getText())
						&& getCollectionDetailsPanel().getFirstCollectionDate().getSelectedDate(
								SBDateFormattedField.DateType.FROM_DATE) == null) {
					String params[] = new String[1];
					params[0] = Internationalizer.getInstance().retrieveValue("INIinitialCollectionDate");
					getCollectionDetailsPanel().getFirstCollectionDate().setInError(
							"gERRdateReq", params);
					messagesCollectionDetails.add(new SBMessage(0,
							"gERRdateReq", params));
				} else if (getCollectionDetailsPanel().getFirstCollectionDate().getSelectedDate(
						SBDateFormattedField.DateType.FROM_DATE) != null
						&& getCollectionDetailsPanel().getFirstCollectionDate().getSelectedDate(
								SBDateFormattedField.DateType.FROM_DATE).before(
								MandateConstants.getYesterdayEndDateTime())) {
					String params[] = new String[1];
					params[0] = Internationalizer.getInstance().retrieveValue("INIinitialCollectionDate");
					getCollectionDetailsPanel().getFirstCollectionDate().setInError(
							"gERRpastDate", params);
					messagesCollectionDetails.add(new SBMessage(0,
							"gERRpastDate", params));
				} else if (getCollectionDetailsPanel().getFirstCollectionDate().getSelectedDate(
						SBDateFormattedField.DateType.FROM_DATE) != null
						&& MandateConstants.isDateEqual(getCollectionDetailsPanel().getFirstCollectionDate()
								.getSelectedDate(SBDateFormattedField.DateType.FROM_DATE))) {
					String params[] = new String[1];
					params[0] = Internationalizer.getInstance().retrieveValue("INIinitialCollectionDate");
					getCollectionDetailsPanel().getFirstCollectionDate().setInError(
							"gERRnotFuture", params);
					messagesCollectionDetails.add(new SBMessage(0,
							"gERRnotFuture", params));
				} else if (StringUtils.isBlank(getCollectionDetailsPanel().getFirstCollectionAmount().getText())
						&& getCollectionDetailsPanel().getFirstCollectionDate().getSelectedDate(
								SBDateFormattedField.DateType.FROM_DATE) != null) {
					String params[] = new String[1];
					params[0] = Internationalizer.getInstance().retrieveValue("INIinitialCollectionAmount");
					getCollectionDetailsPanel().getFirstCollectionAmount()
							.setInError("gERRamtReq", params);
					messagesCollectionDetails.add(new SBMessage(0,
							"gERRamtReq", params));
				}
			}
		} catch (TanzaniteBusinessException e) {
			// A date that cannot be read is reported as a format error on the first collection
			// date.
			getCollectionDetailsPanel().getFirstCollectionDate().setInError("ERRinvalidDateForm");
			messagesCollectionDetails.add(new SBMessage(0, "ERRinvalidDateForm"));
		}

		// An entered first collection amount must be above zero.
		if (StringUtils.isNotBlank(getCollectionDetailsPanel().getFirstCollectionAmount().getText())) {
			if (MandateConstants.getAmountInBigDecimalDataType(
					getCollectionDetailsPanel().getFirstCollectionAmount().getText()).compareTo(BigDecimal.ZERO) <= MandateConstants.ZERO) {
				getCollectionDetailsPanel().getFirstCollectionAmount().setInError("gERRinitialZero");
				messagesCollectionDetails.add(new SBMessage(0,
						"gERRinitialZero"));
			}
		}

		/* Mandatory check on debit value type */
		if (getCollectionDetailsPanel().getDebitValueTypeCombo().getSelectedIndex() == -1 ||
		    MandateConstants.INI_SELECT.equalsIgnoreCase(MandateConstants
		    		.getValueFromCombobox(getCollectionDetailsPanel().getDebitValueTypeCombo()))) {
			String params[] = new String[1];
			params[0] = Internationalizer.getInstance().retrieveValue("INIdebitValueType");
			getCollectionDetailsPanel().getDebitValueTypeCombo().setInError("gERRmandatoryField", params);
			messagesCollectionDetails.add(new SBMessage(0,
			        "gERRmandatoryField", params));
		}

		/* Mandatory check on Frequency */
		if (getCollectionDetailsPanel().getFrequencycombo().getSelectedIndex() == -1 ||
		    MandateConstants.INI_SELECT.equalsIgnoreCase(MandateConstants
		    		.getValueFromCombobox(getCollectionDetailsPanel().getFrequencycombo()))) {
			String params[] = new String[1];
			params[0] = Internationalizer.getInstance().retrieveValue("INIfrequency");
			getCollectionDetailsPanel().getFrequencycombo().setInError("gERRmandatoryField", params);
			messagesCollectionDetails.add(new SBMessage(0,
			        "gERRmandatoryField", params));
		}

		/* Mandatory check on Collection Day */
		if (getCollectionDetailsPanel().getCollectionDay().getSelectedIndex() == -1
				|| MandateConstants.INI_SELECT.equalsIgnoreCase(MandateConstants
						.getValueFromCombobox(getCollectionDetailsPanel().getCollectionDay()))) {
			String params[] = new String[1];
			params[0] = Internationalizer.getInstance().retrieveValue("INIcollectionDay");
			getCollectionDetailsPanel().getCollectionDay().setInError("gERRmandatoryField", params);
			messagesCollectionDetails.add(new SBMessage(0, "gERRmandatoryField",
					params));
		}

		/* validation for Collection Amount field */
		if (MandateConstants.INI_FIXED.equalsIgnoreCase(MandateConstants.getValueFromCombobox(getCollectionDetailsPanel()
				.getDebitValueTypeCombo()))
				|| MandateConstants.INI_VARIABLE.equalsIgnoreCase(MandateConstants
						.getValueFromCombobox(getCollectionDetailsPanel().getDebitValueTypeCombo()))) {
			// FIXED and VARIABLE need a collection amount above zero.
			if (StringUtils.isBlank(getCollectionDetailsPanel().getCollectionAmount().getText())) {
				String params[] = new String[1];
				params[0] = Internationalizer.getInstance().retrieveValue("INIcollectionAmount");
				getCollectionDetailsPanel().getCollectionAmount().setInError("gERRmandatoryField", params);
				messagesCollectionDetails.add(new SBMessage(0, "gERRmandatoryField",
						params));
			} else if (StringUtils.isNotBlank(getCollectionDetailsPanel().getCollectionAmount().getText())) {
				if (MandateConstants.getAmountInBigDecimalDataType(
                        getCollectionDetailsPanel().getCollectionAmount().getText())
                        .compareTo(BigDecimal.ZERO) <= MandateConstants.ZERO) {
					getCollectionDetailsPanel().getCollectionAmount().setInError("gERRzero");
					messagesCollectionDetails.add(new SBMessage(0, "gERRzero"));
				}
			}
		}

		// Any entered collection amount may not exceed NEW_MAXIMUM_COLLECTION_AMOUNT, and when a
		// maximum is entered it may not exceed that maximum either; 1200 against a maximum of 1000
		// fails.
		if (StringUtils.isNotBlank(getCollectionDetailsPanel().getCollectionAmount().getText())) {
			if (MandateConstants.getAmountInBigDecimalDataType(
					getCollectionDetailsPanel().getCollectionAmount().getText()).compareTo(BigDecimal.ZERO) < MandateConstants.ZERO) {
				getCollectionDetailsPanel().getCollectionAmount().setInError("gERRzero");
				messagesCollectionDetails.add(new SBMessage(0, "gERRzero"));
			} else if (StringUtils.isNotBlank(getCollectionDetailsPanel().getCollectionAmount().getText())) {
				int checkValue = MandateConstants.getAmountInBigDecimalDataType(
						getCollectionDetailsPanel().getCollectionAmount().getText()).compareTo(
						new BigDecimal(MandateConstants.NEW_MAXIMUM_COLLECTION_AMOUNT.doubleValue()));
				if (checkValue > 0) {
					getCollectionDetailsPanel().getCollectionAmount().setInError("gERRlargeAmt");
					messagesCollectionDetails.add(new SBMessage(0, "gERRlargeAmt"));
				}
			}
			if (StringUtils.isNotBlank(getCollectionDetailsPanel().getMaximumCollectionAmountTextField().getText())) {
				int checkValue = MandateConstants.getAmountInBigDecimalDataType(
						getCollectionDetailsPanel().getCollectionAmount().getText()).compareTo(
						MandateConstants.getAmountInBigDecimalDataType(
								getCollectionDetailsPanel().getMaximumCollectionAmountTextField().getText()));
				if (checkValue > 0) {
					getCollectionDetailsPanel().getCollectionAmount()
							.setInError("gERRexceedMax");
					messagesCollectionDetails.add(new SBMessage(0,
							"gERRexceedMax"));
				}
			}
		}

		/* Mandatory check on Maximum Collection Amount */
		if (StringUtils.isBlank(getCollectionDetailsPanel().getMaximumCollectionAmountTextField().getText())) {
			// The maximum collection amount is required for every debit type and must be above
			// zero.
			String params[] = new String[1];
			params[0] = Internationalizer.getInstance().retrieveValue("INImaximumCollectionAmount");
			getCollectionDetailsPanel().getMaximumCollectionAmountTextField().setInError(
					"gERRmandatoryField", params);
			messagesCollectionDetails.add(new SBMessage(0,
					"gERRmandatoryField", params));
		} else if (StringUtils.isNotBlank(getCollectionDetailsPanel().getMaximumCollectionAmountTextField().getText())) {
			if (MandateConstants.getAmountInBigDecimalDataType(
					getCollectionDetailsPanel().getMaximumCollectionAmountTextField().getText()).compareTo(
                    BigDecimal.ZERO) <= MandateConstants.ZERO) {
				getCollectionDetailsPanel().getMaximumCollectionAmountTextField().setInError(
						"gERRmaxZero");
				messagesCollectionDetails.add(new SBMessage(0,
						"gERRmaxZero"));
			}
		}

		// The maximum is also capped by NEW_MAXIMUM_COLLECTION_AMOUNT, compared through a double
		// conversion of that constant.
		if (StringUtils.isNotBlank(getCollectionDetailsPanel().getMaximumCollectionAmountTextField().getText())) {
			int checkValue = MandateConstants.getAmountInBigDecimalDataType(
					getCollectionDetailsPanel().getMaximumCollectionAmountTextField().getText()).compareTo(
					new BigDecimal(MandateConstants.NEW_MAXIMUM_COLLECTION_AMOUNT.doubleValue()));
			if (checkValue > 0) {
				getCollectionDetailsPanel().getMaximumCollectionAmountTextField().setInError(
						"gERRmaxLargeAmt");
				messagesCollectionDetails.add(new SBMessage(0,
						"gERRmaxLargeAmt"));
			}
		}

		/* Maximum Collection Amount validation */
		if ((StringUtils.isNotBlank(getCollectionDetailsPanel().getCollectionAmount().getText()))
				&& (StringUtils.isNotBlank(getCollectionDetailsPanel().getMaximumCollectionAmountTextField().getText()))) {
			if ((MandateConstants.INI_FIXED
					.equalsIgnoreCase(MandateConstants.getValueFromCombobox(getCollectionDetailsPanel()
							.getDebitValueTypeCombo()))
					|| MandateConstants.INI_VARIABLE.equalsIgnoreCase(MandateConstants
							.getValueFromCombobox(getCollectionDetailsPanel().getDebitValueTypeCombo())))
					&& MandateConstants.getAmountInBigDecimalDataType(
							getCollectionDetailsPanel().getCollectionAmount().getText()).compareTo(BigDecimal.ZERO) >= MandateConstants.ZERO) {
				// For FIXED and VARIABLE the maximum may be at most the collection amount times
				// COLLECTION_AMOUNT_RATIO; with a ratio r and an amount of 1000, any maximum above
				// 1000 × r fails.
				BigDecimal collectionAmountMaximum = MandateConstants.getAmountInBigDecimalDataType(
						getCollectionDetailsPanel().getCollectionAmount().getText()).multiply(
						new BigDecimal(MandateConstants.COLLECTION_AMOUNT_RATIO.doubleValue()));
				int checkValue = MandateConstants.getAmountInBigDecimalDataType(
						getCollectionDetailsPanel().getMaximumCollectionAmountTextField().getText()).compareTo(
						collectionAmountMaximum);
				if (checkValue > 0) {
					getCollectionDetailsPanel().getMaximumCollectionAmountTextField().setInError(
							"gERRonePointFive");
					messagesCollectionDetails.add(new SBMessage(0,
							"gERRonePointFive"));
				}

			}
		}

		/* Validation for Adjustment Category. */
		if (getCollectionDetailsPanel().getAdjustmentCategoryCombo().getSelectedIndex() == -1
				|| MandateConstants.INI_SELECT.equalsIgnoreCase(MandateConstants
						.getValueFromCombobox(getCollectionDetailsPanel().getAdjustmentCategoryCombo()))) {
			// An empty combo or the select entry counts as a missing category.
			String params[] = new String[1];
			params[0] = Internationalizer.getInstance().retrieveValue("INIadjustmentCategory");
			getCollectionDetailsPanel().getAdjustmentCategoryCombo().setInError(
					"gERRmandatoryField", params);
			messagesCollectionDetails.add(new SBMessage(0,
					"gERRmandatoryField", params));
		} else {
			// The category is compared by its shown text with the never and repo labels.
			if (!MandateConstants.INI_NEVER_REV_FREQ.equalsIgnoreCase(MandateConstants
					.getStringInObject(getCollectionDetailsPanel().getAdjustmentCategoryCombo().getSelectedItem()))
					&& !MandateConstants.INI_REPO_REV_FREQ.equalsIgnoreCase(MandateConstants
							.getStringInObject(getCollectionDetailsPanel().getAdjustmentCategoryCombo()
									.getSelectedItem()))
					&& StringUtils.isBlank(getCollectionDetailsPanel().getAdjustmentRateTextField().getText())
					&& StringUtils.isBlank(getCollectionDetailsPanel().getAdjustmentAmountTextField().getText())) {
				// Adjustment Rate or Adjustment Amount is required for categories other than
				// the never and repo revision frequencies
				getCollectionDetailsPanel().getAdjustmentRateTextField().setInError(
						"gERRAdjustmentMandatory");
				getCollectionDetailsPanel().getAdjustmentAmountTextField().setInError(
						"gERRAdjustmentMandatory");
				messagesCollectionDetails.add(new SBMessage(0,
						"gERRAdjustmentMandatory"));
			}
		}

		// Validation for Revision Commencement Date
		try {
			// For categories other than never, repo and select, a revision commencement date is
			// required and may not be before the end of yesterday.
			if (!MandateConstants.INI_NEVER_REV_FREQ.equalsIgnoreCase(MandateConstants
					.getStringInObject(getCollectionDetailsPanel().getAdjustmentCategoryCombo().getSelectedItem()))
					&& !MandateConstants.INI_REPO_REV_FREQ.equalsIgnoreCase(MandateConstants
							.getStringInObject(getCollectionDetailsPanel().getAdjustmentCategoryCombo()
									.getSelectedItem()))
					&& !MandateConstants.INI_SELECT.equalsIgnoreCase(MandateConstants
							.getStringInObject(getCollectionDetailsPanel().getAdjustmentCategoryCombo()
									.getSelectedItem()))) {
				if (getCollectionDetailsPanel().getRevisionCommencementDate().getSelectedDate(
						SBDateFormattedField.DateType.FROM_DATE) == null) {
					String params[] = new String[1];
					params[0] = Internationalizer.getInstance().retrieveValue("INIrevisionCommencementDate");
					getCollectionDetailsPanel().getRevisionCommencementDate().setInError(
							"gERRmandatoryField", params);
					messagesCollectionDetails.add(new SBMessage(0,
							"gERRmandatoryField", params));

				} else if (getCollectionDetailsPanel().getRevisionCommencementDate().getSelectedDate(
						SBDateFormattedField.DateType.FROM_DATE).before(MandateConstants.getYesterdayEndDateTime())) {
					String params[] = new String[1];
					params[0] = Internationalizer.getInstance().retrieveValue("INIrevisionCommencementDate");
					getCollectionDetailsPanel().getRevisionCommencementDate().setInError(
							"gERRpastDate", params);
					messagesCollectionDetails.add(new SBMessage(0,
							"gERRpastDate", params));
				}
			}
		} catch (TanzaniteBusinessException e) {
			getCollectionDetailsPanel().getRevisionCommencementDate().setInError("ERRinvalidDateForm");
			messagesCollectionDetails.add(new SBMessage(0, "ERRinvalidDateForm"));
		}
		return messagesCollectionDetails;
	}

	/**
	 * Method used to compare the formatted Date , to check whether the user has changed the
	 * default value or not
	 */
	private String getCorrectDate(Date date) {

		// Formats the date as yyyy-MM-dd in the server time zone, so two instants on the same
		// server day give equal strings and the time of day never counts as a change. Null gives
		// null.
		if (date != null) {
			// A new formatter is built on each call because SimpleDateFormat holds mutable state.
			// It formats in the server's time zone.
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
			dateFormat.setTimeZone(DateConverter2.getTimeZone(SBTimeZones.SERVER));
			return dateFormat.format(date);
		}

		else {
			return null;
		}
	}

	@Override
	public boolean abortBackEvent() {

		// Asks for confirmation unless the last action was addToBatch. It returns true for any
		// answer other than OK, and returns false without asking after addToBatch.
		if (!"addToBatch".equalsIgnoreCase(selectedAction)) {
			int returnValue = SBI18NDisplayDialog.showI18NWarningDialog(this,
					"MSGcancel", "INIwarning", 0);
			return (returnValue != JOptionPane.OK_OPTION);
		} else {
			return false;
		}
	}

	public void setSelectedDebtorData(DebtorDetailTO debtorTO) {
		// Hands a chosen debtor record to the debtor tab, which fills its own fields.
		getDebtorDetailsPanel().populateSelectedData(debtorTO);
	}

	/**
	 * DESCRIPTION : Handles the reset confirmation pop up event.
	 */
	public boolean resetConfirmationPopUp() {
		// The glass pane is deactivated before the dialog opens; only OK confirms.
		FlowFactory.getInstance().getFlowController().deactivateGlasspane();
		int returnValue = SBI18NDisplayDialog.showI18NWarningDialog(this,
				"MSGreset", "INIwarning", 0);
		if (returnValue == JOptionPane.OK_OPTION) {
			return true;
		} else {
			return false;
		}
	}

	public MandateInstrumentTOList getMandateInstrumentTOList() {
		return mandateInstrumentTOList;
	}

	public void setMandateInstrumentTOList(MandateInstrumentTOList mandateInstrumentTOList) {
		this.mandateInstrumentTOList = mandateInstrumentTOList;
	}

	public MandateInstrumentResolver getMandateInstrumentResolver() {
		return mandateInstrumentResolver;
	}

	public void setMandateInstrumentResolver(MandateInstrumentResolver mandateInstrumentResolver) {
		this.mandateInstrumentResolver = mandateInstrumentResolver;
	}

	public MandateInstrumentTO getMandateInstrumentTO() {
		return mandateInstrumentTO;
	}

    public void setMandateInstrumentTO(MandateInstrumentTO mandateInstrumentTO) {
        this.mandateInstrumentTO = mandateInstrumentTO;
    }

    /**
     * @return today's date with the time set to midnight
     */
    public static Date getTodaysDateInstance() {

        // Uses the JVM's default time zone, not the server zone used for the screen's date fields.
        Date date = new Date();

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE,0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        date = calendar.getTime();

        return date;
    }

	public static Date getQuaterlyDateTime() {
		// Adds 90 days to now and moves to 23:59:59 of that day in the default time zone, with the
		// millisecond field set to 59; starting from day 1 of a period, it lands on day 91.
		Calendar cal = Calendar.getInstance();
		cal.setTime(new Date());
		cal.add(Calendar.DAY_OF_MONTH, 90);
		cal.set(Calendar.HOUR_OF_DAY, 23);
		cal.set(Calendar.MINUTE,59);
		cal.set(Calendar.SECOND, 59);
		cal.set(Calendar.MILLISECOND, 59);
		return cal.getTime();
	}

    public Integer getSelectedMandateInstructionRow() {
        return selectedMandateInstructionRow;

    }

    public void setSelectedMandateInstructionRow(Integer selectedMandateInstructionRow) {
        this.selectedMandateInstructionRow = selectedMandateInstructionRow;

    }

    public za.co.sb.payments.mandatesservice.to.MandateInstructionTO getSelectedMandateInstructionTO() {
        return selectedMandateInstructionTO;

    }

    public void setSelectedMandateInstructionTO(za.co.sb.payments.mandatesservice.to.MandateInstructionTO selectedMandateInstructionTO) {
        this.selectedMandateInstructionTO = selectedMandateInstructionTO;

    }

    public za.co.sb.payments.mandatesservice.to.MandateTO getSelectedMandateTO() {
        return selectedMandateTO;
    }

    public void setSelectedMandateTO(za.co.sb.payments.mandatesservice.to.MandateTO selectedMandateTO) {
        this.selectedMandateTO = selectedMandateTO;
    }

    public Long getSelectedInstructionKey() {
        return selectedInstructionKey;
    }

    public void setSelectedInstructionKey(Long selectedInstructionKey) {
        this.selectedInstructionKey = selectedInstructionKey;

    }

    public Boolean getIsAmendSelected() {
        return isAmendSelected;
    }

    public void setIsAmendSelected(Boolean isAmendSelected) {
        this.isAmendSelected = isAmendSelected;
    }

    public SBPanel getTrackingPeriodRequiredPanel() {
        // Builds the tracking panel once and groups the Yes and No radios so that only one is
        // selected.
        if (trackingPeriodRequiredPanel == null) {
            trackingPeriodRequiredPanel = new SBPanel();
            FluentGridBagHelper trackingPeriodPanelHelper = new FluentGridBagHelper(trackingPeriodRequiredPanel);
            trackingPeriodPanelHelper
                .weightX(1.0f)
                .weightY(1.0f)
                .add(getTrackingYesRadio())
                .newRow()
                .add(getTrackingNoRadio());

            trackingPeriodRadioGroup.add(getTrackingYesRadio());
            trackingPeriodRadioGroup.add(getTrackingNoRadio());

			trackingPeriodRequiredPanel.setBorder(new SBI18NMandatoryTitledBorder("INItrackingRequired"));
        }
        return trackingPeriodRequiredPanel;
    }

    public SBI18NRadioButton getTrackingYesRadio() {
        if (trackingYesRadio == null) {
            // Yes starts selected, the same default that mandateDetailsReset restores.
            trackingYesRadio = new SBI18NRadioButton("INIyes", true);
            MandateConstants.setSizeForComponents(trackingYesRadio);
        }
        return trackingYesRadio;
    }

    public SBI18NRadioButton getTrackingNoRadio() {
        if (trackingNoRadio == null) {
            trackingNoRadio = new SBI18NRadioButton("INIno", false);
            MandateConstants.setSizeForComponents(trackingNoRadio);
        }
        return trackingNoRadio;
    }

    /**
     * @return the creditorAccountDetailList
     */
    public CreditorAccountDetailTOList getCreditorAccountDetailList() {
        return creditorAccountDetailList;
    }

    /**
     * @param creditorAccountDetailList the creditorAccountDetailList to set
     */
    public void setCreditorAccountDetailList(CreditorAccountDetailTOList creditorAccountDetailList) {
        this.creditorAccountDetailList = creditorAccountDetailList;
    }

    private SBNavButton getSaveDraftButton() {
        if (saveDraftButton == null) {
            saveDraftButton = new SBNavButton("saveDraft", "INIsaveDraft");
        }
        return saveDraftButton;
    }

    /**
     * @return the validSortCode
     */
    public boolean isValidSortCode() {
        return validSortCode;
    }

    /**
     * @param validSortCode the validSortCode to set
     */
    public void setValidSortCode(boolean validSortCode) {
        this.validSortCode = validSortCode;
    }

    /**
     * @return the isSaveAsDraftSelected
     */
    public boolean isSaveAsDraftSelected() {
        return isSaveAsDraftSelected;
    }

    /**
     * @param isSaveAsDraftSelected the isSaveAsDraftSelected to set
     */
    public void setIsSaveAsDraftSelected(boolean isSaveAsDraftSelected) {
        this.isSaveAsDraftSelected = isSaveAsDraftSelected;
    }

    /**
     * To display the red box for debtor identification details
     * @return true when the identification details and the account number were both changed
     */
    public boolean validateDebtorIdentificationTypedetails(){
        // Fails only when the identification type or number changed together with the account
        // number; a changed account alone, or changed identification alone, passes. Comparisons
        // ignore case, and a null stored value counts as unchanged. On failure the account number
        // and each changed identification field are marked.
        boolean debtorIdentificationNumberChanged=false;
        boolean debtorIdentificationTypeChanged=false;
        boolean debtorAccountNumberChanged=false;
        // The stored type code is shown through the register-mandate map before it is compared
        // with the combo label.
        if(selectedMandateTO.getDebtorIdentificationType()!=null && !((String) MandateConstants.getRMDebtorIdentificationTypeMap().get(selectedMandateTO.getDebtorIdentificationType())).equalsIgnoreCase((MandateConstants.getValueFromCombobox(getDebtorDetailsPanel().getIdentificationTypeCombo())))){
            debtorIdentificationTypeChanged=true;
        }
        if(selectedMandateTO.getDebtorIdentificationNumber()!=null&& !getDebtorDetailsPanel().getIdentificationNumberTextField().getText().equalsIgnoreCase(selectedMandateTO.getDebtorIdentificationNumber())){
            debtorIdentificationNumberChanged=true;
        }
        if(selectedMandateTO.getDebtorAccountNumber()!=null && !getDebtorDetailsPanel().getAccountNumberTextField().getText().equalsIgnoreCase((selectedMandateTO.getDebtorAccountNumber()))){
            debtorAccountNumberChanged=true;
        }
        boolean conditionFailed=((debtorIdentificationTypeChanged || debtorIdentificationNumberChanged) && (debtorAccountNumberChanged));
        if(conditionFailed){
            getDebtorDetailsPanel().getAccountNumberTextField().setInError("INIaccountNumber");
            if(debtorIdentificationNumberChanged){
                getDebtorDetailsPanel().getIdentificationNumberTextField().setInError("INIidentificationPassport");
            }
            if(debtorIdentificationTypeChanged){
                getDebtorDetailsPanel().getIdentificationTypeCombo().setErrorRenderer();
            }
        }

        return conditionFailed;
    }

    public List<String> getDuplicateList() {
        return duplicateList;
    }

    public void setDuplicateList(List<String> duplicateList) {
        this.duplicateList = duplicateList;
    }

    public AVSRequestResponseTO getPreviousAVSResponseTO() {
        return previousAVSResponseTO;
    }

    public void setPreviousAVSResponseTO(AVSRequestResponseTO previousAVSResponseTO) {
        this.previousAVSResponseTO = previousAVSResponseTO;
    }

    private void updateAccountNumberFormatterData() {
        // Reformats only when account number and sort code are filled and the chosen bank has a
        // BIC in bankDetailList; otherwise nothing changes.
        if (StringUtils.isNotBlank(getDebtorDetailsPanel().getAccountNumberTextField().getText())
                && StringUtils.isNotBlank(getDebtorDetailsPanel().getSortCodeTextField().getText())
                && StringUtils.isNotBlank(ManageFileUploaded.getBicCodeFromBankName(MandateConstants.getValueFromCombobox(getDebtorDetailsPanel().getBankNameCombo()), bankDetailList))) {
            getDebtorDetailsPanel().updateFormattedAccountNumber(ManageFileUploaded.getBicCodeFromBankName(MandateConstants.getValueFromCombobox(getDebtorDetailsPanel().getBankNameCombo()), bankDetailList)
                    , getDebtorDetailsPanel().getSortCodeTextField().getText(), getDebtorDetailsPanel().getAccountNumberTextField().getText());
        }
    }

    public boolean isRegisterMandateSelected() {
		return registerMandateSelected;
	}

	public void setRegisterMandateSelected(boolean registerMandateSelected) {
		this.registerMandateSelected = registerMandateSelected;
	}

	/**
	 * Method to disable fields for Register mandate
	 * @param isRegisterMandateSelected
	 */
	public void disableComponentsForRegisterMandate (boolean isRegisterMandateSelected) {
		// Locks the template, authentication type and tracking choices, and asks each tab to lock
		// its own fields. Passing false does nothing, so this method never unlocks anything.
		if(isRegisterMandateSelected){
			getDefaultValueTemplateCombo().setEnabled(false);
			getAuthenticationTypeCombo().setEnabled(false);
			getTrackingYesRadio().setEnabled(false);
			getTrackingNoRadio().setEnabled(false);
			getCreditorDetailsPanel().disableComponentForRegisterMandate();
			getDebtorDetailsPanel().disableComponentForRegisterMandate();
			getCollectionDetailsPanel().disableComponentForRegisterMandate();
		}
	}

	public boolean isFirstCollectionDateChanged() {
        return firstCollectionDateChanged;
    }

	public void setFirstCollectionDateChanged(boolean firstCollectionDateChanged) {
        this.firstCollectionDateChanged = firstCollectionDateChanged;
    }

}
