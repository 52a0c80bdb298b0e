package za.co.sb.payments.client.instructions.view.tpp;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.SortedSet;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.apache.commons.lang.StringUtils;
import za.co.sb.core.client.authentication.AccessPermissionsSingleton;
import za.co.sb.core.client.components.containers.SBPanel;
import za.co.sb.core.client.components.navigation.PopupAddParentPanel;
import za.co.sb.core.client.components.navigation.SBMessage;
import za.co.sb.core.client.internationalizer.Internationalizer;
import za.co.sb.core.client.logging.factory.LoggerFactory;
import za.co.sb.core.datamodel.Data;
import za.co.sb.payments.client.instructions.view.EditableCurrencyDetails;
import za.co.sb.payments.client.paymenttypes.StatementReferenceUtil;
import za.co.sb.payments.customerpaymenttypeservice.to.PaymentTypeCRUDTO;
import za.co.sb.payments.customerpaymenttypeservice.to.StatementReferenceTypeTO;
import za.co.sb.payments.cva.utils.instrumentresolver.InstrumentResolverThirdParty;
import za.co.sb.payments.instructionservice.to.InstructionCRUDTO;
import za.co.sb.payments.instructionservice.to.LimitUtilisationTO;
import za.co.sb.payments.instructionservice.to.TransactionCRUDTO;

public abstract class AbstractPaymentView extends SBPanel implements PopupAddParentPanel{
	
	/**
	 * Whether the posting option list was empty before it was last populated,
	 * in which case the instrument's default posting option may be selected.
	 */
	private boolean defaultPostingOption;
	
	protected InstrumentResolverThirdParty instrumentResolver = null;

	private EditableCurrencyDetails currencyDetailsPnl = null;
	
	protected ItemListener currencyDetailsListener = null;
	
	private final static String className = AbstractPaymentView.class.getName();
	
	private final static Logger log = LoggerFactory.getLoggerComponent().getLogger(className);
	
	protected InstructionCRUDTO originalInstruction = null;
	
	protected ItemListener postingOptionListener = null;
	
	protected String action;
	
	protected PaymentTypeCRUDTO paymentTypeDetailTO = null;
	
	/**
	 * Credit Reference Code, if it exists.
	 */
	protected String creditReferenceCode = null;
	
	/**
	 * Debit Reference Code, if it exists.
	 */
	protected String debitReferenceCode = null;

	/**
	 * @see getPaymentTypeDetails
	 * To check whether consolidated debit reference exists.
	 */ 
	private boolean dConsolidatedRefDef = false; 

	/**
	 * @see getPaymentTypeDetails
	 * To check whether itemized debit reference exists.
	 */
	private boolean dItemizedRefDef = false;
	
	/**
	 * @see getPaymentTypeDetails
	 * To check whether credit reference exists.
	 */
	private boolean cConsolidatedRefDef;
	
	private String shortName;
	/**
	 * Whether the credit reference is predefined at payment type level and marked as non editable.
	 */
	private boolean creditRefNotEditable;
	
	/**
	 * The posting option that had been previously selected for this payment
	 */
	private String previouslySelectedPostionOption = null;
	
	protected LimitUtilisationTO overallPaymentsLimitsTO;
	
	protected boolean hasCreditFacilityFAP = false;
		
	/**
	 * function to build debit references
	 */
	public void buildDebitReferences() {
		String postingOptionSelected = null;
		if (getDetailsPnl().getPostingOptionCmbox().getSelectedIndex() != -1) {
			// The combo box shows display text, so it is mapped back to its posting option key
			// before being compared with the rules.
			postingOptionSelected = StatementReferenceUtil.getKeyFromMap(getDetailsPnl().getPostingOptionCmbox().getSelectedItem().toString(), getDetailsPnl().postingOptionMap);
		}
		// Nothing happens until both a payment type and a posting option are present.
		if (paymentTypeDetailTO != null && postingOptionSelected != null) {
			List<StatementReferenceTypeTO> stRefList = paymentTypeDetailTO.getStatementReferenceListTO();
			boolean requiredAtPaymentType = false;
			for (StatementReferenceTypeTO stRef : stRefList) {
				//If debit reference is defined
				if (StringUtils.equalsIgnoreCase(stRef.getStatementReferenceType(), StatementReferenceUtil.DEBIT_REFERENCE) || StringUtils.equalsIgnoreCase(stRef.getStatementReferenceType(),"Debit reference")) {
					if (stRef.getPostingOptions().equalsIgnoreCase(postingOptionSelected)) {
						// The rule is cleared first, so a posting option with no matching debit
						// rule leaves no stale rule behind.
						getPayFromPnl().setDebitReferenceRule(null);
						String initialDebitRef = null;
						String originalRule = stRef.getStatementReference();
						String debitRefText = getPayFromPnl().getDebitReferenceTxt().getText();
						// Text that holds a placeholder is normalised before comparison. For
						// example, "'<Short Name>'" becomes "<ShortName>"; if that matches the
						// rule, the rule's own spelling is used.
						if (debitRefText.contains("<")) { //strip spaces and quotes before comparing with the rule
							String updatedDebitRefText = debitRefText.replace(" ", "");
							if(updatedDebitRefText.contains("'")){
								updatedDebitRefText = updatedDebitRefText.replace("'", "");
							}
							debitRefText = originalRule.equalsIgnoreCase(updatedDebitRefText) ? originalRule : debitRefText;
						}
						// For a new instruction, text that matches the rule or is a bare
						// placeholder is treated as the rule itself.
						if (originalInstruction == null && originalRule != null) {
							initialDebitRef = debitRefText.equalsIgnoreCase(originalRule) || (debitRefText.startsWith("<") && debitRefText.endsWith(">")) ? originalRule : debitRefText;
						} else {
							if (debitRefText.isEmpty() && stRef.getStatementReference() != null || 
								stRef.getStatementReference() != null && stRef.getStatementReference().contains(debitRefText)) {
								initialDebitRef = getPayFromPnl().getInitialDebitRef();
							}
							// For an existing instruction whose status is not CR, edited text
							// replaces the rule unless the rule contains it.
							if(originalRule != null && debitRefText != null && !"".equals(debitRefText) && !originalRule.equals(debitRefText) && !"CR".equals(originalInstruction.getStatusDesc())) {
								initialDebitRef = originalRule.contains(debitRefText) ? originalRule : debitRefText;
							}
							if (debitRefText != null && originalRule != null && "Itemized".equals(postingOptionSelected) && originalInstruction != null
									&& originalInstruction.getStatusDesc() != null && "CR".equals(originalInstruction.getStatusDesc())) {
								initialDebitRef = getPayFromPnl().getInitialDebitRef().contains(debitRefText) ? debitRefText : originalRule;
							}
							if (debitRefText != null && getPayFromPnl().getInitialDebitRef() != null && originalInstruction != null
									&& originalInstruction.getStatusDesc() != null && "CR".equals(originalInstruction.getStatusDesc()) && "Consolidated".equals(postingOptionSelected)) {
								initialDebitRef = getPayFromPnl().getInitialDebitRef().contains(debitRefText) ? debitRefText : stRef.getStatementReference();
							}
							
						}
						
						// This falls back to the rule when no initial reference was settled on.
						String debitRefTextValue = initialDebitRef != null && !initialDebitRef.isEmpty() ? initialDebitRef : stRef.getStatementReference();
						// A value equal to the rule shows the rule's example in non-editable mode.
						// Other placeholders are shown as they are, and plain text stays editable.
						if (debitRefTextValue != null && debitRefTextValue.equalsIgnoreCase(originalRule)) {
							getPayFromPnl().setDebitRefTextWithMode(StatementReferenceUtil.setStatementReferenceExample(originalRule), false);
						} else if (debitRefTextValue != null && (debitRefTextValue.contains("<") || debitRefTextValue.contains(">"))) {
							getPayFromPnl().setDebitRefTextWithMode(debitRefTextValue, false);
						} else {
							getPayFromPnl().setDebitRefTextWithMode(debitRefText, true);
						}
						getPayFromPnl().setDebitReferenceRule(stRef.getStatementReference());
						// Editability comes from the last matching debit entry; "T" means
						// editable.
						requiredAtPaymentType = stRef.getStatmentReferenceEditable().equalsIgnoreCase("T");
					}
				}
				else {
					// Every non-debit entry overwrites this field, so the last one in the list
					// wins.
					creditReferenceCode = stRef.getStatementReference();
				}
			}
			//if reference at payment type is not required (non-editable) or debit ref not defined at payment type or debit reference for posting option not in list
			boolean ruleNotDefined = (stRefList != null && stRefList.size() == 0) || postingOptionSelected.equalsIgnoreCase(Internationalizer.getInstance().retrieveValue("PAY_INIitemized")) && !dItemizedRefDef
					|| postingOptionSelected.equalsIgnoreCase(Internationalizer.getInstance().retrieveValue("PAY_INIconsolidated")) && !dConsolidatedRefDef;
			boolean enableDebitReferenceField = requiredAtPaymentType || ruleNotDefined;
			//enable or disable debit reference field
			getPayFromPnl().getDebitReferenceTxt().setEnabled(enableDebitReferenceField);
			getPayFromPnl().getDebitReferenceTxt().setEditable(enableDebitReferenceField);
		}
		
	}

	/**
	 * Retrieve the payment type details, ensuring that the credit reference (if available)
	 * is to be pre-populated.
	 */
	public void getPaymentTypeDetails(){
		if(paymentTypeDetailTO != null){
			List<StatementReferenceTypeTO> stRefList = paymentTypeDetailTO.getStatementReferenceListTO();
			for(StatementReferenceTypeTO stRef : stRefList){
				if(StringUtils.equalsIgnoreCase(stRef.getStatementReferenceType(), StatementReferenceUtil.DEBIT_REFERENCE) || StringUtils.equalsIgnoreCase("Debit reference", stRef.getStatementReferenceType())){
					if(StringUtils.equalsIgnoreCase(stRef.getPostingOptions(), StatementReferenceUtil.ITEMIZED) || StringUtils.equalsIgnoreCase("Itemized", stRef.getPostingOptions())){
						dItemizedRefDef = true;
						// When both itemized and consolidated debit rules exist, the later entry
						// in the list decides debitReferenceCode.
						debitReferenceCode = stRef.getStatementReference();
					}					
					else if(StringUtils.equalsIgnoreCase(stRef.getPostingOptions(), StatementReferenceUtil.CONSOLIDATED) || StringUtils.equalsIgnoreCase("Consolidated", stRef.getPostingOptions())){
						dConsolidatedRefDef = true;
						debitReferenceCode = stRef.getStatementReference();
					}						
				}
				else if(stRef.getStatementReferenceType().equalsIgnoreCase(StatementReferenceUtil.CREDIT_REFERENCE)){ //credit reference defined at payment type level
					cConsolidatedRefDef = true;
					// "F" marks the credit reference as not editable.
					creditRefNotEditable = stRef.getStatmentReferenceEditable().equalsIgnoreCase("F");

					creditReferenceCode = stRef.getStatementReference();
					//a non-editable credit reference with a rule disables the reference field and the apply link
					if(creditRefNotEditable){
						if(creditReferenceCode != null){
							getPayToPnl().getTxtUpdateReference().setEnabled(false);							
							getPayToPnl().setEnabledLinkApply(false);		
						}
						else{
							// A non-editable credit reference without a rule is treated as
							// editable. In that case the reference field and apply link are left
							// as they were.
							creditRefNotEditable = false;
						}
					}
					else{
						getPayToPnl().getTxtUpdateReference().setEnabled(true);
						getPayToPnl().setEnabledLinkApply(true);
					}
				}			
			}
		}//end if
	}
	
	/**
	 * This method generate a beneficiary reference.
	 * if the credit reference rule contains the short name :
	 * BeneficiaryReference = Short Name + beneficiary reference. 
	 * @param data
	 * @return the beneficiary reference
	 */
	public String buildCreditReference(Data data){
		//Starting with short name selected at payment type level the reference prepopulated is short name And beneficiary reference
		//Example shortName = abcd beneficiary ref = 1234
		//abcd1234
		String creditReference = "";
		String beneficiaryReference = (String)data.getValue("CounterPartyReference");
		int remainingCharLen = 0; 
		int totalLen = 0; 
		String sName = null;
		String sNameAndBenCode = null;
		String benRef = null;

		// Only the first call records the beneficiary reference, so later calls can tell whether
		// the user has since changed it.
		if (!data.hasValueKey("OriginalCPRValue")) data.addValue("OriginalCPRValue", beneficiaryReference);
		String originalCPRValue = (String) data.getValue("OriginalCPRValue");
		// Counts as captured only when the current value differs from the first value recorded; a
		// null current value never counts.
		boolean isBenefRefCaptured = beneficiaryReference != null && !beneficiaryReference.equals(originalCPRValue);
		if(creditReferenceCode != null && StatementReferenceUtil.deconstructRule(creditReferenceCode).size() > 0 && doGenerateReference(isBenefRefCaptured)){
			//build the reference from the tokens of the credit reference rule
			List <String> tokens = StatementReferenceUtil.deconstructRule(creditReferenceCode);
			for(String code :tokens){
				if(code.equalsIgnoreCase("<ShortName>")){
					totalLen += StatementReferenceUtil.getPayTypeStatmentReferenceLength("<ShortName>");
					if (shortName != null && !shortName.isEmpty()){
						if (shortName.length() < (remainingCharLen + StatementReferenceUtil.getPayTypeStatmentReferenceLength("<ShortName>"))) {
							sName = shortName;
						}
						else{
							sName = shortName.substring(0, (remainingCharLen + StatementReferenceUtil.getPayTypeStatmentReferenceLength("<ShortName>")));
						}
						creditReference = creditReference + sName;
					} else if(data.hasValueKey("BillerId") && data.getValue("BillerId") != null) {
						
						// With no short name but a biller id, the beneficiary reference replaces
						// what has been built so far rather than being appended to it.
						creditReference = beneficiaryReference;
					} 			
					// remainingCharLen carries unused room forward: if the short name slot allows
					// 10 characters and the short name is "abcd", 6 are left, so the next token
					// may take its own slot plus 6.
					remainingCharLen = totalLen - creditReference.length();
				}
				else if(code.equalsIgnoreCase("<ShortNameAndBeneficiaryStatementReference>")){ //short name followed by beneficiary reference
					totalLen += StatementReferenceUtil.getPayTypeStatmentReferenceLength("<ShortName>");
					if (shortName != null && !shortName.isEmpty()){
						if (shortName.length() < (remainingCharLen + StatementReferenceUtil.getPayTypeStatmentReferenceLength("<ShortName>"))) {
							sNameAndBenCode = shortName.substring(0);
						}
						else{
							sNameAndBenCode= shortName.substring(0, (remainingCharLen + StatementReferenceUtil.getPayTypeStatmentReferenceLength("<ShortName>")));
						}
						creditReference = creditReference + sNameAndBenCode;
					}
					remainingCharLen = totalLen - creditReference.length();
					// The beneficiary part of this token has a fixed slot of 24 characters. With 6
					// characters left over from the short name, the beneficiary reference is cut
					// to 30.
					int fist24 = 24; 
					totalLen += fist24;
					if (beneficiaryReference != null && !beneficiaryReference.isEmpty()){
						if (beneficiaryReference.length() < (remainingCharLen + fist24)) {
							benRef = beneficiaryReference.substring(0);
						}
						else{
							benRef = beneficiaryReference.substring(0, (remainingCharLen + fist24));
						}
						creditReference = creditReference + benRef;
					} 
					remainingCharLen = totalLen - creditReference.length();
				}
				else if(code.equalsIgnoreCase("<UseBeneficiaryStatementReference>")){
					totalLen += StatementReferenceUtil.getPayTypeStatmentReferenceLength("<UseBeneficiaryStatementReference>");
					if (beneficiaryReference != null && !beneficiaryReference.isEmpty()){
						if (beneficiaryReference.length() < (remainingCharLen + StatementReferenceUtil.getPayTypeStatmentReferenceLength("<UseBeneficiaryStatementReference>"))) {
							benRef = beneficiaryReference.substring(0);
						}
						else{
							benRef = beneficiaryReference.substring(0, (remainingCharLen + StatementReferenceUtil.getPayTypeStatmentReferenceLength("<UseBeneficiaryStatementReference>")));
						}
						creditReference = creditReference + benRef;
					}
					remainingCharLen = totalLen - creditReference.length();
				}
			}
			//make sure that if user amends the benf ref then amended value is used
			//if benf ref is edited then append it here - unless the rule already uses the ben ref
			if(isBenefRefCaptured && !tokens.contains("<UseBeneficiaryStatementReference>")){
				creditReference += beneficiaryReference;				
			}
		} 
		else {
			// With no usable rule, or when the user's own reference is kept, the beneficiary
			// reference is returned unchanged and may be null.
			creditReference = beneficiaryReference;
		}
		return creditReference;
	}
	
	/**
	 * This method determines if a credit reference should be generated. 
	 * @param isBenefRefCaptured
	 * @return boolean
	 */
	private boolean doGenerateReference(boolean isBenefRefCaptured) {
		//generate a new reference if shortname is required at instrument level
		//or if the beneficiary reference has not been captured
		return isShortNameRequiredAtInstrument() || !isBenefRefCaptured;
	}
		

	/**
	 * Function to populate the various FX types
	 */
	public void fxTypesPopulate() {
		resetMessage();
		// The listener stays detached while the FX types are repopulated. It is then notified
		// once, by hand, with a single synthetic event.
		getCurrencyDetailsPnl().getFxType().removeItemListener(currencyDetailsListener);
		SortedSet<String> rateRequestTypeValueSet = instrumentResolver.getRateRequestTypes(getPayFromPnl().getSelectedAccountId(), getPayFromPnl().getSelectedTransferCurrency(),
				getDetailsPnl().getSelectedServiceLevel(), getPayToPnl().getSelectedBeneficiaryCountryCode());
		// move request for quote to top of tree set by bringing back into array list.
		List<String> rateRequestTypes = new ArrayList<String>(rateRequestTypeValueSet);
		if(!rateRequestTypes.isEmpty() && rateRequestTypes.indexOf("Request for quote") != -1){
			// This swaps positions, so the item that was first moves to the old position of
			// request for quote. The remaining order is not shifted.
			Collections.swap(rateRequestTypes, rateRequestTypes.indexOf("Request for quote"), 0);
		}

		//remove any rate types that the user has no permission for
		//auto rate, request for quote, pre booked deal
		if(!AccessPermissionsSingleton.getInstance().hasPermission("SelfPaymentsThirdPartyPaymentAutoRate")){
			rateRequestTypes.remove("Auto rate");
		}
		if(!AccessPermissionsSingleton.getInstance().hasPermission("SelfPaymentsThirdPartyPaymentRequestForQuote")){
			rateRequestTypes.remove("Request for quote");
		}
		if (!AccessPermissionsSingleton.getInstance().hasPermission("SelfPaymentsThirdPartyPaymentPreBookedDeal")){
			rateRequestTypes.remove("Pre booked deal");
		}
		String rateRequestTypeSelector = null;
		// The earlier FX type is passed by name so the refilled list can reselect it if it is
		// still present.
		if (currencyDetailsPnl.getPreviousSelectedFxTypeIndex() != -1) {
			rateRequestTypeSelector = currencyDetailsPnl.getSelectedFxTypeIndexName();
		}
		currencyDetailsPnl.populateFxTypeCmbox(rateRequestTypes, rateRequestTypeSelector);
		getCurrencyDetailsPnl().getFxType().addItemListener(currencyDetailsListener);
		if (getCurrencyDetailsPnl().getFxType().getItemCount() > 0) {
			if (getCurrencyDetailsPnl().getFxType().getSelectedIndex() == -1) {
				getCurrencyDetailsPnl().getFxType().setSelectedIndex(0);
			}
			// The state change value 1 equals ItemEvent.SELECTED.
			ItemEvent evt = new ItemEvent(getCurrencyDetailsPnl().getFxType(), ItemEvent.ITEM_STATE_CHANGED, this, 1);
			if (currencyDetailsListener != null) {
				// notify the listener of the selected fx rate type
				currencyDetailsListener.itemStateChanged(evt);
			}
		}
	}

	/**
	 * Displays an information message to the user
	 * @param iniMessage
	 */
	public void showInformationMessage(String iniMessage) {
		final String methodName = "showInformationMessage";
		log.logp(Level.FINE, className, methodName, "Entering into " + methodName + " method");
		SBMessage[] message = new SBMessage[1];
		message[0] = new SBMessage(0, iniMessage);
		setMessage(message[0]);
		log.logp(Level.FINE, className, methodName, "Exiting from " + methodName + " method");
	}	

	/**
	 * This method commenced the process of populating the posting options
	 */
	public void postingOptionsPopulate() {
		// The listener is detached so that clearing and refilling the list fires no selection
		// events. It is re-attached before the selection is set.
		getDetailsPnl().getPostingOptionCmbox().removeItemListener(postingOptionListener);
		//if no items have been added to the list as yet, the default posting option may be selected
		defaultPostingOption = getDetailsPnl().getPostingOptionCmbox().getItemCount() < 1 ? true : false;
		List<String> faps = new ArrayList<String>();
		faps.add("SelfPaymentsThirdPartyPaymentItemized");
		SortedSet<String> postingOptions = instrumentResolver.getPostingOptions(getPayFromPnl().getSelectedAccountId(), getPayFromPnl().getSelectedTransferCurrency(), getDetailsPnl().getSelectedServiceLevel(),
				getPayToPnl().getSelectedBeneficiaryCountryCode());

		// The itemized option is removed from the set the resolver returned when the user lacks
		// this permission.
		if (!checkHasPermission(faps)) {
			postingOptions.remove(StatementReferenceUtil.ITEMIZED);
		}
		// The current selection is kept only if it is still offered, either by its display text or
		// by its key. Otherwise the stored value from an earlier call stays as it was.
		if (getDetailsPnl().getPostingOptionCmbox().getSelectedIndex() != -1
				&& getDetailsPnl().postingOptionMap != null && (postingOptions.contains(getDetailsPnl().getPostingOptionCmbox().getSelectedItem().toString()) || postingOptions.contains(StatementReferenceUtil.getKeyFromMap(getDetailsPnl().getPostingOptionCmbox().getSelectedItem().toString(), getDetailsPnl().postingOptionMap)))) {
			previouslySelectedPostionOption = getDetailsPnl().getPostingOptionCmbox().getSelectedItem().toString();
		}

		getDetailsPnl().getPostingOptionCmbox().removeAllItems();

		if (!(postingOptions == null || postingOptions.isEmpty())) {
			getDetailsPnl().populatePostingOptions(postingOptions, previouslySelectedPostionOption);			
		}

		getDetailsPnl().getPostingOptionCmbox().addItemListener(postingOptionListener);
		if (getDetailsPnl().getPostingOptionCmbox().getItemCount() > 0) {
			if (previouslySelectedPostionOption != null) {
				getDetailsPnl().getPostingOptionCmbox().setSelectedItem(previouslySelectedPostionOption);
				// The debit reference depends on the selected posting option, so it is rebuilt
				// once a selection exists.
				buildDebitReferences();
			} else {
				getDetailsPnl().getPostingOptionCmbox().setSelectedIndex(0);
				buildDebitReferences();
			}
		} else {
			getPayFromPnl().setDebitRefTextWithMode("");
			getDetailsPnl().getPostingOptionCmbox().setEditable(false);
		}
		// The instrument's default is applied only on the first population and only for these two
		// actions, so a later repopulation never overrides the user's choice.
		if (defaultPostingOption && ("CreatePayment".equals(action) || "AddInstruction".equals(action))) { //only default when creating a payment or adding an instruction
			setDefaultPostingOptionIfAvailable();
		}
		// Passes -1 when no posting option is available.
		getPayFromPnl().setPostingOptionSelected(getDetailsPnl().getPostingOptionCmbox().getSelectedIndex());	
	}
	
	/**
	 * Selects the instrument's default posting option if it is available in the list.
	 */
	private void setDefaultPostingOptionIfAvailable(){
		// The instrument's default key is mapped to the display text held in the combo box.
		String defaultPostingOption = (String) getDetailsPnl().getPostingOptionMap().get(getDefaultPostingOption());
		// The default is selected only if that text is among the current items; otherwise the
		// selection is left unchanged.
		for(int itemCount = getDetailsPnl().getPostingOptionCmbox().getItemCount(); itemCount >= 0; itemCount--){
			if(getDetailsPnl().getPostingOptionCmbox().getItemAt(itemCount) != null && getDetailsPnl().getPostingOptionCmbox().getItemAt(itemCount).equals(defaultPostingOption)){
				getDetailsPnl().getPostingOptionCmbox().setSelectedItem(defaultPostingOption);
				break;
			}
		}
	}
	
	/**
	 * Method to get the default posting options defined at instrument level.
	 * @return the default posting option, or an empty string if there is no current instrument
	 */
	private String getDefaultPostingOption(){
		// Returns an empty string, not null, when there is no current instrument.
		return getCurrentInstrument() != null ? getCurrentInstrument().getDefaultPostingOption() : "";
	}
		
	private String previouslyFundingOption = null;
	public void fundingOptionsPopulate() {
		String creditFacility = Internationalizer.getInstance().retrieveValue("PAY_INIcreditFacility");
		SortedSet<String> fundingOptions = instrumentResolver.getFundingOptions(getPayFromPnl().getSelectedAccountId(), getPayFromPnl().getSelectedTransferCurrency(),
				getDetailsPnl().getSelectedServiceLevel(), getPayToPnl().getSelectedBeneficiaryCountryCode());

		// Unlike posting options, the stored funding option is cleared when the current one is no
		// longer offered, so index 0 is selected instead.
		if (getDetailsPnl().getFundingOptionCmbox().getSelectedIndex() != -1
				&& fundingOptions.contains(getDetailsPnl().getFundingOptionCmbox().getSelectedItem().toString())) {
			previouslyFundingOption = getDetailsPnl().getFundingOptionCmbox().getSelectedItem().toString();
		} else {
			previouslyFundingOption = null;
		}

		getDetailsPnl().populateFundingOptions(fundingOptions, null);

		// The credit facility option is removed after population, so the FAP check applies
		// whatever the resolver returns.
		if (!hasCreditFacilityFAP()) {
			getDetailsPnl().getFundingOptionCmbox().removeItem(creditFacility);
		}

		if (getDetailsPnl().getFundingOptionCmbox().getItemCount() > 0) {
			if (previouslyFundingOption != null) {
				getDetailsPnl().getFundingOptionCmbox().setSelectedItem(previouslyFundingOption);
			} else {
				getDetailsPnl().getFundingOptionCmbox().setSelectedIndex(0);
			}
		} else {
			getDetailsPnl().getFundingOptionCmbox().setEditable(false);
		}
		getPayFromPnl().setFundingOptionSelected(getDetailsPnl().getFundingOptionCmbox().getSelectedIndex());		
	}

	/**
	 * @return the previouslySelectedPostionOption
	 */
	public String getPreviouslySelectedPostionOption() {
		return previouslySelectedPostionOption;
	}

	/**
	 * @param previouslySelectedPostionOption
	 *            the previouslySelectedPostionOption to set
	 */
	public void setPreviouslySelectedPostionOption(String previouslySelectedPostionOption) {
		this.previouslySelectedPostionOption = previouslySelectedPostionOption;
	}
	/**
	 * A null list gives zero. Each element must be a TransactionCRUDTO with a non-null amount.
	 */
	protected BigDecimal getBatchTotal(List txnTOList) {
		BigDecimal batchTotal = new BigDecimal(0);
		if (txnTOList != null) {
			for (int i = 0; i < txnTOList.size(); i++) {
				batchTotal = batchTotal.add(((TransactionCRUDTO) txnTOList.get(i)).getAmount());
			}
		}
		return batchTotal;
	}
	/**
	 * @return the overallPaymentsLimitsTO
	 */
	public LimitUtilisationTO getOverallPaymentsLimitsTO() {
		return overallPaymentsLimitsTO;
	}
	/**
	 * @param overallPaymentsLimitsTO the overallPaymentsLimitsTO to set
	 */
	public void setOverallPaymentsLimitsTO(LimitUtilisationTO overallPaymentsLimitsTO) {
		this.overallPaymentsLimitsTO = overallPaymentsLimitsTO;
	}
	
	public void setOriginalInstruction(InstructionCRUDTO original) {
		this.originalInstruction = original;
	}
	
	

}
