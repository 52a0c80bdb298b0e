package za.co.sb.payments.client.collection.create;

import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import za.co.sb.core.client.components.combobox.SBJComboBox;
import za.co.sb.core.client.components.containers.SBPanel;
import za.co.sb.core.client.components.navigation.FlowFactory;
import za.co.sb.core.client.components.navigation.PopupAddParentPanel;
import za.co.sb.core.client.components.navigation.SBMessage;
import za.co.sb.core.client.components.navigation.ScreenComponent;
import za.co.sb.core.client.components.table.EditableCellController;
import za.co.sb.core.client.components.table.SBAbstractTable3;
import za.co.sb.core.datamodel.Data;
import za.co.sb.payments.collectionservice.cva.to.InstrumentTO;
import za.co.sb.payments.collectionservice.cva.to.InstrumentTransactionTypeTO;
import za.co.sb.payments.common.to.instruction.PaymentAccountTO;
import za.co.sb.payments.common.utils.PaymentConstants;
import za.co.sb.payments.customerpaymenttypeservice.to.CustPaymentTypeShortNameDefaultsTO;
import za.co.sb.payments.customerpaymenttypeservice.to.UnpaidOptionTO;
import za.co.sb.payments.cva.utils.instrumentresolver.InstrumentResolverCollection;
import za.co.sb.payments.instrumentservice.to.InstrumentDetailsListTO;
import za.co.sb.payments.instrumentservice.to.InstrumentDetailsTO;
import za.co.sb.payments.instrumentservice.to.InstrumentQueryTO;
import za.co.sb.payments.to.customerpaymenttypes.CustomerPaymentTypeShortNameTO;
import za.co.sb.payments.to.instruction.GroupIssueTO;

/**
 * Base panel for creating a collection instruction: it sets posting options, short names,
 * split-instruction flags and transaction table columns from the selected account, service level
 * and instrument.
 */
public abstract class AbstractCreateCollectionInstruction extends SBPanel implements ScreenComponent, PopupAddParentPanel {

    // ************************
    // Other Instance Variables
    // ************************

    protected InstrumentResolverCollection instrumentResolver = null;
    /**
     * List of Instruments
     */
    private List<InstrumentTO> instrumentListTO = null;


    /**
     * Posting Options Listener
     */
    protected transient ItemListener postingOptionListener = null;

    private String shortName = null;

    private Boolean cItemizedRefDef = false;

    private boolean cConsolidatedRefDef = false;
    protected String debitReferenceCode = null;

    protected String creditReferenceCode = null;

    private boolean debitRefDefined = false;
    protected Boolean debitRefNotEditable = false;
    private boolean fromErrorReportScreen = false;
    
    protected boolean noItemizedFapAvaliable = false;

    protected boolean offUsBreach = false;

    protected boolean onUsBreach = false;

    protected boolean bothInInstruction = false;

    protected boolean splitFlag = false;
    protected String defaultUnpaidProcessingOption;
    protected UnpaidOptionTO unpaidOption;
    private String defaultShortNameForAccount;
    private Map<String, String> trackingPeriodMap;
    
    private void addTrackingPeriodForImport(){
    	if (trackingPeriodMap != null && !trackingPeriodMap.isEmpty()) {
			int noOfRows = getCollectFromPnl().getTransactionsTbl().getSBAbstractTable3().getRowCount();
			if (noOfRows > 0) {
				SBAbstractTable3 paymentsTable = getCollectFromPnl().getTransactionsTbl().getSBAbstractTable3();
				for(int i=0; i< noOfRows; i++){
					// Rows with no TrackingPeriod key or a null value get an explicit null; codes
					// missing from trackingPeriodMap keep their imported value.
					if(paymentsTable.getDataForRow(i).hasValueKey("TrackingPeriod") && paymentsTable.getDataForRow(i).getValue("TrackingPeriod") != null){
						String code = paymentsTable.getDataForRow(i).getValue("TrackingPeriod");
						if(code != null && trackingPeriodMap.containsKey(code)){
							paymentsTable.getDataForRow(i).addValue("TrackingPeriod", trackingPeriodMap.get(code));
						}
					} else {
						paymentsTable.getDataForRow(i).addValue("TrackingPeriod", null);
					}
					// Every imported row is flagged "T", which the cell controller treats as
					// enabled, because it disables only a missing flag or "F".
					paymentsTable.getDataForRow(i).addValue("isTrackingPeriodDisabled", "T");
				}
				getCollectFromPnl().getTransactionsTbl().getSBTable3().repaint();
				getCollectFromPnl().getTransactionsTbl().getSBTable3().updateUI();
			}
		}
    }
    
    public boolean isFromErrorReportScreen() {
		return fromErrorReportScreen;
	}



	public void setFromErrorReportScreen(boolean fromErrorReportScreen) {
		this.fromErrorReportScreen = fromErrorReportScreen;
	}



	public boolean postingOptionsPopulate(Long selectedOrderingAccountId, String transferCurrency, String serviceLevel, String debtorCountryCode,
            String selectedPostingOption) {
        // The listener is detached while the combo is refilled so that populating it does not fire
        // posting-option changes; it is reattached below.
        getDetailsPnl().getPostingOptionCmbox().removeItemListener(postingOptionListener);
        List<String> faps = new ArrayList<String>();
        noItemizedFapAvaliable = false;
        faps.add("CollectionsCollectionsItemized");
        // The method's own parameters are not used; the resolver is queried with the values
        // currently selected on the panels.
        SortedSet<String> postingOptions = instrumentResolver.getPostingOptions(getCollectToPnl().getSelectedAccountId(),
                getCollectToPnl().getSelectedTransferCurrency(),
                getDetailsPnl().getSelectedServiceLevel(),
                getCollectFromPnl().getSelectedDebtorCountryCode());
        if (!checkHasPermission(faps)) {
        	postingOptions.remove("Itemized");
        	noItemizedFapAvaliable = true;
        }
        getDetailsPnl().populatePostingOptions(postingOptions, selectedPostingOption);
        getCollectToPnl().setPostingOptionSelected(getDetailsPnl().getPostingOptionCmbox().getSelectedIndex());

        getDetailsPnl().getPostingOptionCmbox().addItemListener(postingOptionListener);

        // Returns true only when at least one posting option is left; the
        // missing-itemized-permission message is shown only when removing "Itemized" left the
        // combo empty.
        if(getDetailsPnl().getPostingOptionCmbox().getItemCount() > 0) {
        	noItemizedFapAvaliable = false;
            return true;
        } else {
            getDetailsPnl().getPostingOptionCmbox().setEditable(false);
            if (noItemizedFapAvaliable) {
                setMessage(new SBMessage(0, "PAY_ERRnoCollectionItemizedFapAvaliable"));
                return false;
            }
            return false;
        }

    }

    public void updateSplitInstructionIndexes( List issues ) {
        //iterate through the issues and record split instruction breaches with offUs or onUs destination
        bothInInstruction = false;
        String instructionDestination ="";
        GroupIssueTO groupIssueTO = null;
        for (Object issueObj : issues) {
            if (issueObj instanceof GroupIssueTO){
                groupIssueTO = (GroupIssueTO)issueObj;
            }
            // Only issues with message code 60380 count; instructionDestination ends up holding
            // the destination of the last matching issue.
            if("60380".equals(groupIssueTO.getMessageCode())) {

                if ("Off".equalsIgnoreCase(groupIssueTO.getTransactionDestination()))
                    offUsBreach = true;
                else if ("On".equalsIgnoreCase(groupIssueTO.getTransactionDestination()))
                    onUsBreach = true;

                instructionDestination = groupIssueTO.getInstructionDestination();
            }
        }
        if( "Both".equalsIgnoreCase(instructionDestination))
        {
            bothInInstruction = true;
            // splitFlag is set only when the instruction is "Both" and the breaches are all
            // off-us, with none on-us.
            if( ! onUsBreach && offUsBreach )
                splitFlag = true;
        }


    }

    public void fetchDefaultUnpaidProcessingOptionForSelectedOrderingAccnt() {
        String selectedOrderingAccountBIC = getCollectToPnl().getSelectedBicCode();
        InstrumentQueryTO instrumentQueryTO = null;
        InstrumentDetailsListTO instrumentListTO = null;

        // A null BIC leaves defaultUnpaidProcessingOption unchanged.
        if (selectedOrderingAccountBIC != null) {
            instrumentQueryTO = new InstrumentQueryTO();
            instrumentQueryTO.setCountryCode(selectedOrderingAccountBIC);
            instrumentListTO = (InstrumentDetailsListTO) FlowFactory.getInstance().getFlowController().getTO(
                    "getInstrumentsByCountryCode", instrumentQueryTO);

            if (instrumentListTO != null) {
                // The first instrument with a non-null default decides; if none has one, the
                // previous value is kept.
                for (InstrumentDetailsTO inst : instrumentListTO.getInstrumentDetailsList()) {
                    if(inst.getDefaultUnpaidProcessingOption() != null) {
                        defaultUnpaidProcessingOption = inst.getDefaultUnpaidProcessingOption();
                        break;
                    }
                }

            }
        }

    }

    public String getDefaultUnpaidProcessingOption() {
        return defaultUnpaidProcessingOption;
    }

    public void setDefaultUnpaidProcessingOption(String defaultUnpaidProcessingOption) {
        this.defaultUnpaidProcessingOption = defaultUnpaidProcessingOption;
    }

    public UnpaidOptionTO getUnpaidOption() {
        return unpaidOption;
    }

    public void setUnpaidOption(UnpaidOptionTO unpaidOption) {
        this.unpaidOption = unpaidOption;
    }

    protected boolean isShortNameRequiredAtCollectionType() {

        //check whether short name is required by the debit or credit reference of the collection type
        boolean shortNameRequired = false;

        if (debitReferenceCode != null) {
            shortNameRequired = debitReferenceCode.contains("<ShortName>");
        }

        // The credit reference counts only when an itemized or consolidated credit reference is
        // defined; the debit reference always counts.
        if (cItemizedRefDef || cConsolidatedRefDef) {
            if (creditReferenceCode != null)
                shortNameRequired = shortNameRequired || creditReferenceCode.contains("<ShortName>");
        }

        return shortNameRequired;
    }

    protected void setDefaultShortName() {
        boolean shortNameRequired = isShortNameRequiredAtInstrument();

        boolean applyDefaultShortName = applyDefaultShortName();
        //Short names are shown only when required by the instrument, the collection type or a ZA ordering account

        //short name combo box of the collect-to panel
        SBJComboBox shortNamesCbx = getCollectToPnl().getShortNameCbx();

        // The combo is shown for a ZA ordering account or a collection-type reference, but the
        // label is mandatory only when the instrument requires a short name.
        if (shortNameRequired || "ZA".equals(getOrderingAccountCountryCode()) || isShortNameRequiredAtCollectionType()) {
            shortNamesCbx.setVisible(true);
            getCollectToPnl().setMandatoryShortNameLbl(shortNameRequired);
            // A single available short name is selected automatically; otherwise the account
            // default is applied only when allowed and nothing is selected yet.
            if (shortNameRequired && shortNamesCbx.getItemCount() == 1)
            {
                shortNamesCbx.setSelectedIndex(0);
            }
            else if (shortNameRequired && applyDefaultShortName && shortNamesCbx.getSelectedItem() == null){
                shortNamesCbx.setSelectedItem(defaultShortNameForAccount);
            }
        } else {
            shortNamesCbx.setVisible(false);
            getCollectToPnl().hideShortNameLbls();
        }


    }

    public boolean applyDefaultShortName(){
        boolean setDefaultShortName = false;
        List<CustPaymentTypeShortNameDefaultsTO> custPaymentTypeShortNameDefaultsTOs = getCollectionTypeDetailTO().getCustPaymentTypeShortNameDefaultsTOs();
        // Returns false when there are no defaults or no entry matches the selected account; the
        // first matching entry decides.
        if (custPaymentTypeShortNameDefaultsTOs != null && !custPaymentTypeShortNameDefaultsTOs.isEmpty()){
            for (CustPaymentTypeShortNameDefaultsTO custPaymentTypeShortNameDefaultsTO : custPaymentTypeShortNameDefaultsTOs){
                if(custPaymentTypeShortNameDefaultsTO.getAccountKey().equals(getCollectToPnl().getSelectedAccountId())){
                    setDefaultShortName = custPaymentTypeShortNameDefaultsTO.isAllowDefaultShortName();
                    break;
                }
            }
        }
        return setDefaultShortName;
    }



    protected boolean isShortNameRequiredAtInstrument() {
        //check whether short name is required at instrument level
        boolean shortNameRequired = false;
        InstrumentTO currentInstrument = getCurrentInstrument();
        if (currentInstrument != null) {
            List<InstrumentTransactionTypeTO> instrTransTypeCTOs = currentInstrument.getInstrumentTransactionTypeTOs();
            if (instrTransTypeCTOs != null && !instrTransTypeCTOs.isEmpty()) {
                // Only the first transaction type of the instrument decides; a null or empty list
                // or a null flag means not required.
                InstrumentTransactionTypeTO instrTransTypeTO = instrTransTypeCTOs.get(0);
                String shortNameRequiredType = instrTransTypeTO.getShortNameRequired();
                shortNameRequired = shortNameRequiredType != null && shortNameRequiredType.equalsIgnoreCase("Y");
            }
        }
        return shortNameRequired;
    }



    protected void populateShortNames() {



            List<PaymentAccountTO> accountsList = instrumentResolver.getPaymentAccountListTO().getCreditAccountList();
            for (PaymentAccountTO account : accountsList) {


                // Only the first credit account matching the selected account is used.
                if (account.getAccountID().equals(getCollectToPnl().getSelectedAccountId())) {

                    List<CustomerPaymentTypeShortNameTO> custPayTypeShortNames = account.getShortNameList().getCustShortNamesListTO();

                    //short name combo box of the collect-to panel
                    SBJComboBox shortNamesCbx = getCollectToPnl().getShortNameCbx();

                    shortNamesCbx.removeAllItems();
                    for (CustomerPaymentTypeShortNameTO custPayTypeShortName : custPayTypeShortNames) {
                        if (custPayTypeShortName.isDefaultShortName()) {
                            // If several short names are flagged as default, the last one wins; an
                            // account with none leaves defaultShortNameForAccount as it was.
                            defaultShortNameForAccount = custPayTypeShortName.getShortName();
                        }
                        shortNamesCbx.addItem(custPayTypeShortName.getShortName());
                    }
                    // Nothing is left selected so that setDefaultShortName sees a null selection
                    // and can apply the account default.
                    shortNamesCbx.setSelectedIndex(-1);
                    break;
                }
            }

    }


    protected void setShortName(String shortName) {
        this.shortName = shortName;
    }

    /**
     * Sets the controller that decides which cells of the transactions table are enabled.
     */

    private void setupTransactionTable() {
        
        getCollectFromPnl().getTransactionsTbl().getSBAbstractTable3().setEditableCellController(new EditableCellController() {
            @Override
            public boolean shouldCellBeEnabled(int row, String colDataKey, Object value, Data dataForRow, SBAbstractTable3 source) {
                // The counterparty reference is locked only when a debit reference is defined and
                // also marked not editable.
                if ("CounterPartyReference".equals(colDataKey) && debitRefDefined && debitRefNotEditable) {
                    return false;
                }
                // tracking period is enabled only for rows flagged with a value other than "F"
                if ("TrackingPeriod".equals(colDataKey)) {
                	return dataForRow.getValueMap().containsKey("isTrackingPeriodDisabled") && !"F".equals(dataForRow.getValue("isTrackingPeriodDisabled"));
                }
                return true;
            }
			@Override
			public boolean shouldCellBeEditable(int row, String colDataKey, Object value, Data dataForRow, SBAbstractTable3 source){
				// Editing is always allowed; whether a cell can be changed is decided by
				// shouldCellBeEnabled.
				return true; 
			}
        });
    }

    public void showOrHideColumns() {
    	// This branch only shows columns; if the service level is not a DebiCheck level, the else
    	// branch below still runs and hides the tracking panel again.
    	if(getDetailsPnl().getSelectedServiceLevel()!=null && getDetailsPnl().getSelectedServiceLevel().equalsIgnoreCase("EnDO"))
    	{
    		
    		getCollectFromPnl().getTransactionsTbl().getSBAbstractTable3().showColumn("TrackingPeriod");
    		//showing permanent tracking pannel
    		getCollectFromPnl().getTrackingDaysReferencePnl().setVisible(true);
    	}
    	// DebiCheck levels swap the plain debit-order columns for mandate columns and lock the
    	// file reference field and apply link.
    	if(PaymentConstants.isDebiCheckServiceLevel(getDetailsPnl().getSelectedServiceLevel())){
    		getCollectFromPnl().getTransactionsTbl().getSBAbstractTable3().showColumn("ACDebtorReference");
    		getCollectFromPnl().getTransactionsTbl().getSBAbstractTable3().showColumn("MandateReference");
    		getCollectFromPnl().getTransactionsTbl().getSBAbstractTable3().showColumn("ContractReference");
    		getCollectFromPnl().getTransactionsTbl().getSBAbstractTable3().showColumn("TrackingPeriod");
            getCollectFromPnl().getTransactionsTbl().getSBAbstractTable3().showColumn("DebitSequenceType");
            getCollectFromPnl().getTransactionsTbl().getSBAbstractTable3().hideColumn("Iban");
            getCollectFromPnl().getTransactionsTbl().getSBAbstractTable3().hideColumn("ReferenceIDX");
            getCollectFromPnl().getTransactionsTbl().getSBAbstractTable3().hideColumn("BicSwiftCode");
            getCollectFromPnl().getTransactionsTbl().getSBAbstractTable3().hideColumn("TransactionLimit");
            getCollectFromPnl().getTransactionsTbl().getSBAbstractTable3().hideColumn("TransactionLimitCurrency");
            getCollectFromPnl().getTransactionsTbl().getSBAbstractTable3().hideColumn("Mandates");
            getCollectFromPnl().getTransactionsTbl().getSBAbstractTable3().hideColumn("CounterPartyReference");
            //showing permanent tracking pannel
            getCollectFromPnl().getTrackingDaysReferencePnl().setVisible(true);
            //making file reference field disabled
            getCollectFromPnl().getTxtUpdateRefField().getComponent().setEnabled(false);
            //making apply button disabled..
            getCollectFromPnl().getLinkApply().setEnabled(false);
        }else
        {
            getCollectFromPnl().getTransactionsTbl().getSBAbstractTable3().hideColumn("MandateReference");
            getCollectFromPnl().getTransactionsTbl().getSBAbstractTable3().hideColumn("ContractReference");
            getCollectFromPnl().getTransactionsTbl().getSBAbstractTable3().hideColumn("DebitSequenceType");
            getCollectFromPnl().getTransactionsTbl().getSBAbstractTable3().hideColumn("ACDebtorReference");
            getCollectFromPnl().getTransactionsTbl().getSBAbstractTable3().showColumn("CounterPartyReference");
            // Iban and Mandates are shown only when NIB fields are off; TrackingPeriod is never
            // hidden by this method.
            if (!getCollectFromPnl().isNibFieldsEnabled()) {
                getCollectFromPnl().getTransactionsTbl().getSBAbstractTable3().showColumn("Iban");
                getCollectFromPnl().getTransactionsTbl().getSBAbstractTable3().showColumn("Mandates");
            }
            getCollectFromPnl().getTransactionsTbl().getSBAbstractTable3().showColumn("ReferenceIDX");
            getCollectFromPnl().getTransactionsTbl().getSBAbstractTable3().showColumn("BicSwiftCode");
            getCollectFromPnl().getTransactionsTbl().getSBAbstractTable3().showColumn("TransactionLimit");
            getCollectFromPnl().getTransactionsTbl().getSBAbstractTable3().showColumn("TransactionLimitCurrency");
            //hiding permanent tracking..
            getCollectFromPnl().getTrackingDaysReferencePnl().setVisible(false);
            //enabling file reference..                                                
            getCollectFromPnl().getTxtUpdateRefField().getComponent().setEnabled(true);
            //enabling apply button
            getCollectFromPnl().getLinkApply().setEnabled(true);
        }
    }
    
    /**
     * Checks whether class of entry is mandatory for the first transaction type of the current instrument.
     * @return true when the class of entry is mandatory
     */
    protected boolean isClassOfEntryMandatory(){
        boolean isClassOfEntryMandatory = false;
        InstrumentTO currentInstrument = getCurrentInstrument();
        if (currentInstrument != null) {
            List<InstrumentTransactionTypeTO> instrTransTypeTOs = currentInstrument.getInstrumentTransactionTypeTOs();
            if (instrTransTypeTOs != null) {
                // The loop breaks after its first pass, so only the first transaction type is
                // read; an empty list gives false.
                for (InstrumentTransactionTypeTO instrTransTypeTO : instrTransTypeTOs) {
                    String classOfEntryMandatory = instrTransTypeTO.getClassOfEntryMandatory();
                    isClassOfEntryMandatory = classOfEntryMandatory != null && classOfEntryMandatory.equalsIgnoreCase("Y");
                    break;
                }
            }
        }
        return isClassOfEntryMandatory;
    }

}
