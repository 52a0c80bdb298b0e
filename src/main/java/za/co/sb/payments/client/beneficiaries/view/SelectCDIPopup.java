/*
 * Swing panel for looking up billers by name and/or number within a chosen country, listing the
 * matches in a table and recording the picked row for the caller to read back. The caller presets
 * the search values through setPartCdiName, setPartCdiNumber and setCdiCountryCode before
 * initializeAndLayoutComponents runs. That method builds the layout and may build queryTO, which
 * fetchInitializationData uses to run an initial search that setInitializationDataOnScreen shows.
 * Later searches go through the Search button's threaded listener and setupTable. On
 * "AddSelected", notifyAction copies the row's values, fetches the biller's references and the
 * dynamic-reference rule, and stores them in fields that the getters expose.
 */
package za.co.sb.payments.client.beneficiaries.view;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import za.co.sb.core.client.components.border.SBI18NMandatoryTitledBorder;
import za.co.sb.core.client.components.border.SBI18NTitledBorder;
import za.co.sb.core.client.components.button.SBI18NButton;
import za.co.sb.core.client.components.button.SBNavButton;
import za.co.sb.core.client.components.combobox.SBJComboBox;
import za.co.sb.core.client.components.containers.SBPanel;
import za.co.sb.core.client.components.dialog.SBI18NDisplayDialog;
import za.co.sb.core.client.components.label.SBI18NLabel;
import za.co.sb.core.client.components.label.SBLabel;
import za.co.sb.core.client.components.navigation.FlowFactory;
import za.co.sb.core.client.components.navigation.SBMessage;
import za.co.sb.core.client.components.navigation.ScreenComponent;
import za.co.sb.core.client.components.navigation.ThreadedActionListener;
import za.co.sb.core.client.components.table.SBScrollableTable3;
import za.co.sb.core.client.components.table.SBTable3;
import za.co.sb.core.client.components.textfield.SBTextField;
import za.co.sb.core.client.coreexceptions.TanzaniteRuntimeException;
import za.co.sb.core.client.internationalizer.Internationalizer;
import za.co.sb.core.client.logging.factory.LoggerFactory;
import za.co.sb.core.client.utils.country.CountryDetails;
import za.co.sb.core.datamodel.Data;
import za.co.sb.core.datamodel.DataImpl;
import za.co.sb.core.reference.to.CountryTO;
import za.co.sb.core.to.AbstractCRUDTO;
import za.co.sb.core.to.TransferObject;
import za.co.sb.payments.beneficiary.to.BeneficiaryAdditionalReferenceListTO;
import za.co.sb.payments.beneficiary.to.BeneficiaryCRUDTO;
import za.co.sb.payments.beneficiary.to.BeneficiaryEntityQueryTO;
import za.co.sb.payments.beneficiary.to.BillerListTO;
import za.co.sb.payments.beneficiary.to.BillerPopupInitTO;
import za.co.sb.payments.beneficiary.to.BillerTO;
import za.co.sb.payments.beneficiary.to.BillerValidationRuleTO;
import za.co.sb.payments.beneficiary.to.CdiQueryTO;

/**
 * Acts both as the visible panel and as the ScreenComponent whose notifyAction, validateScreen and
 * initialization callbacks drive it; most child components are built lazily by their getters so
 * every getter can be called in any order.
 */
public class SelectCDIPopup extends 
SBPanel implements
ScreenComponent
 {

    /**
     * UI components stay null until their getter first runs; code should always reach them through
     * the getter rather than the field.
     */
    SBI18NLabel cdiNameLbl = null;
    SBTextField cdiName = null;
    SBI18NLabel cdiNumberLbl = null;
    SBTextField cdiNumber = null;
    SBI18NLabel countryLbl = null;    
    SBJComboBox countryCmbox = null;
    SBI18NButton searchBtn = null;
    SBI18NButton resetBtn = null;
    SBPanel searchPnl = null;
    SBScrollableTable3 cdiListTbl = null;
    SBNavButton addSelectedBtn = null;
    SBNavButton closeBtn = null;

    /**
     * Prefill values supplied by the caller before initialization; they seed the search fields and
     * decide whether an initial query is built.
     */
    private String partCdiName = null;
    private String partCdiNumber = null;
    private String cdiCountry = null;
    /**
     * Results of the last "AddSelected" action, read back by the caller through the getters at the
     * bottom of the class.
     */
    private String selectedCdiName = null;
    private String selectedCdiNumber = null;
    private String selectedCdiCountry = null;
    private SBPanel btnPnl = null;
    private SBPanel searchBtnPnl = null;
    private SBPanel companyNameIDPnl = null;
    /**
     * Query shared by initializeAndLayoutComponents, fetchInitializationData,
     * setInitializationDataOnScreen and the Search button; a null value means no search is run.
     */
    private CdiQueryTO queryTO = null;
    /**
     * Last result list shown in the table; notifyAction searches it again to find the entity key
     * of the chosen row.
     */
    private BillerListTO billerListTO = null;
    private BeneficiaryAdditionalReferenceListTO beneficiaryAdditionalReferenceListTO = null;
    /**
     * Only filled when updateAdditionalRef is true, in which case it holds the same list as
     * beneficiaryAdditionalReferenceListTO after a selection.
     */
    private BeneficiaryAdditionalReferenceListTO updateBeneficiaryAdditionalReferenceListTO = null;
	private boolean updateAdditionalRef;
	/**
	 * Values copied from the selected row; each keeps its earlier value when the new row has no
	 * entry for it.
	 */
	private String selectedBillerBranchSortCode = null;
	private String billerAccNumber = null;
	private String billerChannelsAvailable = null;
	private String allowDirectAccountFlag = null;
	private String billerBic = null;
	/**
	 * Set from the validation rule fetched in notifyAction.
	 */
	private boolean dynamicReferenceAllowed;
    
    /**
     * Message key passed with the runtime exception thrown when the result table cannot be built.
     */
    private static final String ER_RLOADING_FAILURE = "ERRloadingFailure";
    
    private transient Logger log = LoggerFactory.getLoggerComponent().getLogger(this.getClass().getName());
    
    /**
     * Localized placeholder text; when the prefilled name or number equals it, no initial query is
     * built.
     */
    String clickLookup = Internationalizer.getInstance().retrieveValue("INIclickLookup");
    
    /**
     * Stacks three full-width rows: search criteria, result table and action buttons; only the
     * table row has vertical weight, so it takes any extra height.
     */
    public void initialize() {        
        setLayout(new GridBagLayout());
                
        GridBagConstraints gcSearchPnl = new GridBagConstraints(0, 0, 3, 1,
                1.0, 0.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL, new Insets(2, 5, 0, 5), 0, 0);
        add(getSearchPnl(), gcSearchPnl);
        
        GridBagConstraints gcTbl = new GridBagConstraints(0, 1, 3, 1,
                1.0, 1.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.BOTH, new Insets(5, 5, 0, 5), 0, 0);
        add(getCdiListTbl(), gcTbl);
        
        GridBagConstraints gcBtnPnl = new GridBagConstraints(0, 2, 3, 1,
                1.0, 0.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL, new Insets(10, 5, 5, 5), 0, 0);
        add(getBtnPnl(), gcBtnPnl);
    }
    
    /**
     * Add Selected sits on the left, Cancel on the right, with an expanding empty label between
     * them.
     */
    public SBPanel getBtnPnl() {
        if (btnPnl == null) {
            btnPnl = new SBPanel();
            btnPnl.setLayout(new GridBagLayout());
            
            GridBagConstraints gcAddSelectedBtn = new GridBagConstraints(0, 0, 1, 1,
                    0.0, 0.0, GridBagConstraints.NORTHWEST,
                    GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0);
            btnPnl.add(getAddSelectedBtn(), gcAddSelectedBtn);
            
            // The filler has weightx 1.0 and the buttons 0.0, so all spare width goes here and
            // pushes Cancel to the right edge.
            GridBagConstraints gcFiller = new GridBagConstraints(1, 0, 1, 1,
                    1.0, 0.0, GridBagConstraints.NORTHEAST,
                    GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0);
            btnPnl.add(new SBLabel(), gcFiller);
            
            GridBagConstraints gcCancelBtn = new GridBagConstraints(2, 0, 1, 1,
                    0.0, 0.0, GridBagConstraints.NORTHEAST,
                    GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0);
            btnPnl.add(getCloseBtn(), gcCancelBtn);
        }
        return btnPnl;
    }
    
    /**
     * Fixed 200x22 size is set through every size method so the layout manager cannot stretch or
     * shrink the field.
     */
    public SBTextField getCdiName() {
        if (cdiName == null) {
           cdiName = new SBTextField("cdiNameTxt");
           cdiName.setPreferredSize(new Dimension(200, 22));
           cdiName.setMinimumSize(new Dimension(200,22));
           cdiName.setMaximumSize(new Dimension(200, 22));
           cdiName.setSize(new Dimension(200, 22));
        }
        return cdiName;
    }

    public SBI18NLabel getCdiNameLbl() {
        if (cdiNameLbl == null) {
            cdiNameLbl = new SBI18NLabel("PAY_INIcompanyName");
        }
        return cdiNameLbl;
    }

    
    /**
     * Tooltip text comes from the localized resource key; size is fixed like the name field.
     */
    public SBTextField getCdiNumber() {
        if (cdiNumber == null) {
           cdiNumber = new SBTextField(13);
           cdiNumber.setToolTipText(Internationalizer.getInstance().retrieveValue("PAY_INIcompanyIdToolTip"));
           cdiNumber.setPreferredSize(new Dimension(200, 22));
           cdiNumber.setMinimumSize(new Dimension(200,22));
           cdiNumber.setMaximumSize(new Dimension(200, 22));
           cdiNumber.setSize(new Dimension(200, 22));
        }
        return cdiNumber;
    }

    public SBI18NLabel getCdiNumberLbl() {
        if (cdiNumberLbl == null) {
            cdiNumberLbl = new SBI18NLabel("PAY_INICompanyId");
        }
        return cdiNumberLbl;
    }

    /**
     * Items are filled later by populateCountries; the combo box must exist before that call
     * because populateCountries reads the field directly.
     */
    public SBJComboBox getCountryCmbox() {
        if (countryCmbox == null) {
            countryCmbox = new SBJComboBox(true);
            countryCmbox.setPreferredSize(new Dimension(200, 22));
            countryCmbox.setMinimumSize(new Dimension(200,22));
            countryCmbox.setMaximumSize(new Dimension(200, 22));
            countryCmbox.setSize(new Dimension(200, 22));
        }
        return countryCmbox;
    }

    public SBI18NLabel getCountryLbl() {
        if (countryLbl == null) {
            countryLbl = new SBI18NLabel("PAY_INIcompanyCountryRegion", true, 0);
        }
        return countryLbl;
    }
    
    /**
     * Search and Reset side by side with a 20 pixel gap, followed by an expanding filler that
     * keeps both buttons to the left.
     */
    public SBPanel getSearchBtnPnl() {
        if(searchBtnPnl == null) {
            searchBtnPnl = new SBPanel();
            searchBtnPnl.setLayout(new GridBagLayout());
            
            GridBagConstraints gcSearchBtn = new GridBagConstraints(0, 0, 1, 1,
                    0.0, 0.0, GridBagConstraints.NORTHWEST,
                    GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0);
            searchBtnPnl.add(getSearchBtn(), gcSearchBtn);
            
            GridBagConstraints gcResetBtn = new GridBagConstraints(1, 0, 1, 1,
                    0.0, 0.0, GridBagConstraints.NORTHWEST,
                    GridBagConstraints.NONE, new Insets(0, 20, 0, 0), 0, 0);
            searchBtnPnl.add(getResetBtn(), gcResetBtn);
            
            GridBagConstraints gcFiller = new GridBagConstraints(2, 0, 1, 1,
                    1.0, 0.0, GridBagConstraints.NORTHWEST,
                    GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0);
            searchBtnPnl.add(new SBLabel(), gcFiller); 
        }
        return searchBtnPnl;
    }
    
    /**
     * Two-column grid with labels in row 0 and the name and number fields in row 1, inside a
     * mandatory-titled border whose key states at least one of the two must be given.
     */
    public SBPanel getCompanyNameIDPnl() {
        if(companyNameIDPnl == null) {
            GridBagConstraints gcCdiNumber = new GridBagConstraints(); 
                gcCdiNumber.anchor = GridBagConstraints.NORTHWEST;
                gcCdiNumber.fill = GridBagConstraints.NONE;
                gcCdiNumber.gridheight = 2;
                gcCdiNumber.gridx = 1;
                gcCdiNumber.gridy = 1;
                gcCdiNumber.ipadx = 0;
                gcCdiNumber.ipady = 0;
                gcCdiNumber.weightx = 0.0;
                // The 95 pixel left inset on both the number field and its label puts the gap
                // between the name column and the number column.
                gcCdiNumber.insets = new Insets(0, 95, 5, 5);
                
            GridBagConstraints gcCdiName = new GridBagConstraints(); 
                gcCdiName.fill = GridBagConstraints.NONE;
                gcCdiName.gridx = 0;
                gcCdiName.gridy = 1;
                gcCdiName.ipadx = 0;
                gcCdiName.ipady = 0;
                gcCdiName.weightx = 0.0;
                gcCdiName.anchor = GridBagConstraints.NORTHWEST;
                gcCdiName.insets = new Insets(0, 5, 5, 0);

            GridBagConstraints gcCdiNumberLbl = new GridBagConstraints(); 
                gcCdiNumberLbl.anchor = GridBagConstraints.NORTHWEST;
                gcCdiNumberLbl.insets = new Insets(5, 95, 0, 5);
                gcCdiNumberLbl.gridy = 0;
                gcCdiNumberLbl.ipadx = 0;
                gcCdiNumberLbl.gridx = 1;

            GridBagConstraints gcCdiNameLbl = new GridBagConstraints(); 
                gcCdiNameLbl.insets = new Insets(5, 5, 0, 0);
                gcCdiNameLbl.gridy = 0;
                gcCdiNameLbl.ipadx = 0;
                gcCdiNameLbl.anchor = GridBagConstraints.NORTHWEST;
                gcCdiNameLbl.gridx = 0;
        
            companyNameIDPnl = new SBPanel();
            companyNameIDPnl.setLayout(new GridBagLayout());
            // This border marks the group as mandatory; canSearch enforces it by rejecting a
            // search when both fields are blank.
            companyNameIDPnl.setBorder(new SBI18NMandatoryTitledBorder(BorderFactory.createEtchedBorder(), "PAY_INIcompanyNameIDAtlestOneProvided"));
            companyNameIDPnl.add(getCdiNameLbl(),gcCdiNameLbl);
            companyNameIDPnl.add(getCdiName(),gcCdiName);
            companyNameIDPnl.add(getCdiNumberLbl(),gcCdiNumberLbl);
            companyNameIDPnl.add(getCdiNumber(),gcCdiNumber); 
        }
        return companyNameIDPnl;
    }
    
    /**
     * Name/number group on top spanning two columns and two rows, then the country label and combo
     * box, then the button row across three columns.
     */
    public SBPanel getSearchPnl() {
        if (searchPnl == null) {
            searchPnl = new SBPanel();
            searchPnl.setLayout(new GridBagLayout());
            searchPnl.setBorder(new SBI18NTitledBorder(BorderFactory.createEtchedBorder(), "PAY_INIsearchCompany"));  
            
            GridBagConstraints gcCompanyNameIDPnl = new GridBagConstraints(0, 0, 2, 2,
                    0.0, 0.0, GridBagConstraints.NORTHWEST, 
                    GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 40), 0, 0);  
            searchPnl.add(getCompanyNameIDPnl(),gcCompanyNameIDPnl);
            
            GridBagConstraints gcCdiCountryLbl = new GridBagConstraints(0, 2, 1, 1,
                    0.0, 0.0, GridBagConstraints.NORTHWEST, 
                    GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0);  
            searchPnl.add(getCountryLbl(),gcCdiCountryLbl);

            GridBagConstraints gcCdiCountry = new GridBagConstraints(0, 3, 1, 1,
                    0.0, 0.0, GridBagConstraints.NORTHWEST, 
                    GridBagConstraints.NONE, new Insets(2, 5, 0, 0), 0, 0);  
            searchPnl.add(getCountryCmbox(),gcCdiCountry);
            
            GridBagConstraints gcSearchBtnPnl = new GridBagConstraints(0, 4, 3, 1,
                    0.0, 0.0, GridBagConstraints.NORTHWEST, 
                    GridBagConstraints.HORIZONTAL, new Insets(10, 5, 0, 0), 0, 0);  
            searchPnl.add(getSearchBtnPnl(),gcSearchBtnPnl);
        }
        return searchPnl;
    }
        
    /**
     * The first argument is the action string that notifyAction matches on; the button starts
     * disabled and only the table selection listener enables it.
     */
    public SBNavButton getAddSelectedBtn() {
        if (addSelectedBtn == null) {
            addSelectedBtn = new SBNavButton("AddSelected", "INIaddSelected");
            addSelectedBtn.setPreferredSize(new Dimension(150, 22));
        }
        return addSelectedBtn;
    }
    
    /**
     * Builds the table from a column definition read from the classpath through the thread context
     * class loader; any failure is logged and rethrown as a runtime exception with
     * ER_RLOADING_FAILURE.
     */
    public SBScrollableTable3 getCdiListTbl() {
        try {
            if (cdiListTbl == null) {                
                cdiListTbl = new SBScrollableTable3(new SBTable3(Thread.currentThread().getContextClassLoader().getResourceAsStream("pay_cdiListTable.xml")));
                cdiListTbl.setMaximumSize(new Dimension(590, 80));
                cdiListTbl.setMinimumSize(new Dimension(590, 80));
                cdiListTbl.setPreferredSize(new Dimension(590, 80));
                // Keeps Add Selected enabled only while a row is selected, so notifyAction is
                // never reached with no selection through this button.
                ListSelectionModel listSelectionModel = cdiListTbl.getSBTable3().getSelectionModel();
                listSelectionModel.addListSelectionListener(new ListSelectionListener() {
                    public void valueChanged(ListSelectionEvent listSelection) {
                        // getSelectedRow returns -1 when nothing is selected, which disables the
                        // button.
                        if(cdiListTbl.getSBTable3().getSelectedRow() < 0) {
                            getAddSelectedBtn().setEnabled(false);
                        } else {
                            getAddSelectedBtn().setEnabled(true);
                        }
                    }
                });
            }
        } catch(Exception e) {
            log.warning("Exception occured in SelectCDIPopup.getCdiListTbl(): " + e.toString());
            throw new TanzaniteRuntimeException(ER_RLOADING_FAILURE, e);
        }
        return cdiListTbl;
    }  
    
    /**
     * Its action string "Cancel" is what validateScreen checks before asking for confirmation.
     */
    public SBNavButton getCloseBtn() {
        if (closeBtn == null) {
            closeBtn = new SBNavButton("Cancel", "INIcancel");
            closeBtn.setPreferredSize(new Dimension(100, 22));
        }
        return closeBtn;
    }    
    /**
     * Removes any filter, empties the model and sets an empty data list, so a later search never
     * shows rows left over from an earlier one.
     */
    private void clearTableContent() {
        // The filter is only cleared when the view still shows rows; the model is emptied
        // separately because its row count can differ from the filtered view.
        if(getCdiListTbl().getSBTable3().getRowCount() > 0) {
            getCdiListTbl().getSBTable3().clearFilter();
        }
        if(getCdiListTbl().getSBTable3().getTableModel().getRowCount() > 0) {
            getCdiListTbl().getSBTable3().getTableModel().emptyTable();
        }
        getCdiListTbl().getSBTable3().setData(new ArrayList());                
    }
    
    /**
     * Clears both text fields, deselects the country, empties the table and clears any message,
     * but leaves queryTO and the last selection untouched.
     */
    public SBI18NButton getResetBtn() {
        if (resetBtn == null) {
            resetBtn = new SBI18NButton("INIreset");
            resetBtn.setPreferredSize(new Dimension(100, 22));
            resetBtn.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent actionEvent) {
                        getCdiName().setText("");
                        getCdiNumber().setText("");
                        // Index -1 leaves no country selected, which canSearch later reports as a
                        // missing mandatory field.
                        getCountryCmbox().setSelectedIndex(-1);  
                        clearTableContent();
                        resetMessage();
                    }
            });
        }
        return resetBtn;
    } 
    
    /**
     * The search runs in three callbacks of the threaded listener: validate and build the query,
     * fetch "fetchBillers" through the flow controller, then fill the table with the result.
     */
    public SBI18NButton getSearchBtn() {
        if (searchBtn == null) {
            searchBtn = new SBI18NButton("INIsearch");
            searchBtn.setPreferredSize(new Dimension(100, 22));
            searchBtn.addActionListener(
                new ThreadedActionListener() {
                    // Returns false when canSearch fails, so no query is built and the old table
                    // contents have already been cleared by canSearch.
                    public boolean setupForBackgroundTask(ThreadedActionContext actionContext) {
                        if (canSearch()) {
                            clearTableContent();
                            setupQueryTO();
                            return true;
                        }
                        return false;
                    }
                    
                    // Returns null when no query exists; setupTable then shows the
                    // no-matching-results message.
                    public Object performBackgroundTask(ThreadedActionContext actionContext) {
                        if(queryTO != null) { 
                            return FlowFactory.getInstance().getFlowController().getTO("fetchBillers", queryTO);
                        }
                        return null;
                    }
                    
                    // The cast assumes the "fetchBillers" flow returns a BillerListTO; the list is
                    // also kept in billerListTO for notifyAction.
                    public void updateScreen(ThreadedActionContext actionContext) {                               
                        billerListTO = (BillerListTO)actionContext.getResultOfBackgroundTask();
                        setupTable(billerListTO);
                    }
                }
            );
        }
        return searchBtn;
    }    
    
    public void initializeScreen() {
        // Do nothing here...
    }
                
    /**
     * Builds the layout first, because populateCountries uses the combo box field directly and
     * would fail if it had not been created by getSearchPnl.
     */
    public void initializeAndLayoutComponents() {
        initialize();
        getCdiName().setText(partCdiName);
        if(partCdiNumber != null){
            getCdiNumber().setText(partCdiNumber);
        }
        // Country list is only added when the combo box is empty, so calling this again does not
        // duplicate items.
        populateCountries(CountryDetails.getInstance().getCountryList());
        if(cdiCountry != null) {
            getCountryCmbox().setSelectedItem(CountryDetails.getInstance().getCountry(cdiCountry));
        }
        // An initial query is built only when neither prefilled value equals the localized
        // placeholder; a null value also passes, since equals returns false for null.
        if(!clickLookup.equals(partCdiNumber) && !clickLookup.equals(partCdiName)) {
            setupQueryTO();
        }
        // Starts disabled because no row is selected yet.
        getAddSelectedBtn().setEnabled(false);
    }
    
    /**
     * Runs the "initBillerCdiPopup" flow only when initializeAndLayoutComponents built a query;
     * otherwise null is returned and nothing is fetched.
     */
    public Object fetchInitializationData() {
        if(queryTO != null) {
            return FlowFactory.getInstance().getFlowController().getTO("initBillerCdiPopup", queryTO);
        } else {
            return null;
        }        
    }
    
    /**
     * Clears the fields first; if no query was built they stay cleared, otherwise the result is
     * shown and the prefill values are restored.
     */
    public void setInitializationDataOnScreen(Object dataFromFetch) {
        getCdiName().setText("");
        getCdiNumber().setText("");
        getCountryCmbox().setSelectedIndex(-1);
        // The cast assumes the initialization flow returns a BillerPopupInitTO; a null result
        // leaves the table empty.
        if(queryTO != null) {
            BillerPopupInitTO billerPopupInitTO = (BillerPopupInitTO)dataFromFetch;
            if(billerPopupInitTO != null) {
                billerListTO = billerPopupInitTO.getBillerListTO();
                setupTable(billerListTO);
            }
            // Prefill values are written back after the clear so the user sees the criteria that
            // produced the initial result.
            getCdiName().setText(partCdiName);
            if(partCdiNumber != null){
                getCdiNumber().setText(partCdiNumber);
            }
            populateCountries(CountryDetails.getInstance().getCountryList());
            if(cdiCountry != null) {
                getCountryCmbox().setSelectedItem(CountryDetails.getInstance().getCountry(cdiCountry));
            }
            // Validation runs again here, which may show a message, and rebuilds queryTO from the
            // restored fields.
            if(canSearch()) {
                setupQueryTO();
            }
            getAddSelectedBtn().setEnabled(false);
        }
    }
    
     /**
      * Clears the message, then checks country, then name and number; each failing check sets a
      * message, empties the table and sets the result to false, and checking continues after a
      * country failure.
      */
     public boolean canSearch() {
        resetMessage();
        boolean canSearch = true;
        // Index -1 means no country chosen; the localized field name is passed as the message
        // parameter.
        if (getCountryCmbox().getSelectedIndex() == -1) {
            String params[] = new String[] {Internationalizer.getInstance().retrieveValue("PAY_INIcompanyCountryRegion")};
            setMessage(new SBMessage(1, "gERRmandatoryFieldSelection", params));
            clearTableContent();
            canSearch = false;
        } 
        // Writes the trimmed name back into the field, so leading and trailing spaces are removed
        // before setupQueryTO reads it.
        getCdiName().setText(getCdiName().getText().trim());
        // At least one of name or number must be non-blank; when both are blank the lookup-search
        // message is shown.
        if ((getCdiName().getText() != null && !getCdiName().getText().trim().isEmpty())
                || (getCdiNumber().getText() != null && !getCdiNumber().getText().trim().isEmpty())) {
            // With a blank name the number must have at least 4 characters after trimming; for
            // example name "" and number "123" fails, while "1234" passes.
            if(getCdiName().getText().trim().length() < 1 && !(getCdiNumber().getText().trim().length() >= 4 )) {
               setMessage(new SBMessage(1, "PAY_MSGbillerNameLength"));
               clearTableContent();
               canSearch = false;
            }
        } else {
            setMessage(new SBMessage(1, "PAY_MSGbilerLookUpSearch"));
            clearTableContent();
            canSearch = false;    
        }
        return canSearch;
    }
     
    /**
     * Always replaces queryTO; the name is copied as is, even when empty, while number and country
     * are only set when present.
     */
    public void setupQueryTO() {
        queryTO = new CdiQueryTO();
        queryTO.setCdiName(getCdiName().getText());
        if (getCdiNumber().getText() != null && !getCdiNumber().getText().trim().isEmpty()) {
            queryTO.setCdiNumber(getCdiNumber().getText());
        } 
        if (getCountryCmbox().getSelectedIndex() != -1) {
            // The selected item is cast to CountryTO, which holds because populateCountries adds
            // only CountryTO items.
            queryTO.setCdiCountryCode(((CountryTO)getCountryCmbox().getSelectedItem()).getCountryCode());
        } 
    }    
    
    /**
     * Leaves the combo box unchanged when it already has items; after filling, selection is reset
     * to -1 so no country is preselected.
     */
    public void populateCountries(Collection<CountryTO> countryTOList) {
        if (countryCmbox.getItemCount() <= 0) {
            Iterator<CountryTO> iter = countryTOList.iterator();
            while (iter.hasNext()) {
                countryCmbox.addItem(iter.next());
            }
            countryCmbox.setSelectedIndex(-1);
        }
    }
  
    /**
     * Turns each BillerTO into a table row keyed by the names notifyAction later reads; billers
     * whose bill indicator occurs in billInd are skipped.
     */
    public void setupTable(BillerListTO billerListTO) {
        // The check is a substring test, so indicator "03" is skipped while "05", which does not
        // occur in this string, is kept.
        String billInd = "01-02-03-04-06";
        if(billerListTO != null) {
            List<BillerTO> billerList = billerListTO.getBillerList();
            if(billerList != null && billerList.size() > 0) {
                List dataList = new ArrayList();
                for(int i = 0; i < billerList.size(); i++) {
                    BillerTO billerTO = billerList.get(i);
                    if(billerTO != null){
                        if(billerTO.getBillIndicator() != null && billInd.contains(billerTO.getBillIndicator()))
                            continue;
                    }
                    Data data = new DataImpl();
                    data.addValue("CdiName", billerTO.getBillerName());
                    data.addValue("CdiNumber", billerTO.getCdiNumber());
                    // A billerId of 0 is left out of the row, so notifyAction keeps the previous
                    // selectedCdiNumber for such a row.
                    if(billerTO.getBillerId() != 0){
                    	data.addValue("billerId", Long.toString(billerTO.getBillerId()));
                    }
                    data.addValue("cinNumber", billerTO.getBillerRrsIdentifier());
                    data.addValue("CdiCountry", billerTO.getBillerCountryCode());
                    data.addValue("CdiCurrency", billerTO.getBillerCurrency());
                    data.addValue("BillerBranchSortCode", billerTO.getBillerBranchSortCode());
                    data.addValue("AccountNumber", billerTO.getBillerAccNumber());
                    data.addValue("BillerChannelsAvailable", billerTO.getBillerChannelsAvailable());
                    data.addValue("AllowDirectAccountFlag", billerTO.getAllowDirectAccountPaymentFlag());
                    data.addValue("BillerBIC", billerTO.getBillerBankBic());
                    dataList.add(data);
                }
                getCdiListTbl().getSBTable3().setData(dataList);
                // Every biller may have been skipped by the indicator filter, which leaves an
                // empty table and shows the no-matching-results message.
                if(dataList.size() < 1){
                    resetMessage();
                    setMessage(new SBMessage(1, "gMSGnoMatchingResults"));
                }
            } else {
                resetMessage();
                setMessage(new SBMessage(1, "gMSGnoMatchingResults"));
            }
        } else {
            resetMessage();
            setMessage(new SBMessage(1, "gMSGnoMatchingResults"));
        }
    }    
    
    public AbstractCRUDTO getCRUDTO() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void setCRUDTO(TransferObject transferObject) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Only "AddSelected" is handled; it reads the selected row, copies its values into the
     * selected fields, and loads the biller's references and dynamic-reference rule.
     */
    public void notifyAction(String action) {
        if("AddSelected".equals(action)) {            
            Data data = getCdiListTbl().getSBTable3().getDataForRow(getCdiListTbl().getSBTable3().getSelectedRow());            
            // The name is always overwritten, but the other values below are only overwritten when
            // the row has them, so a missing value keeps the one from an earlier selection.
            selectedCdiName = data.getValue("CdiName");
            // selectedCdiNumber takes the billerId column, not the CdiNumber column.
            if(data.getValue("billerId") != null){
                selectedCdiNumber = data.getValue("billerId"); 
            }
            if(data.getValue("BillerBranchSortCode") != null){
                selectedBillerBranchSortCode = data.getValue("BillerBranchSortCode");
            }
            if(data.getValue("AccountNumber") != null){
                billerAccNumber = data.getValue("AccountNumber");
            }
            if(data.getValue("BillerChannelsAvailable") != null){
            	billerChannelsAvailable = data.getValue("BillerChannelsAvailable");
            }
            if(data.getValue("AllowDirectAccountFlag") != null){
            	allowDirectAccountFlag = data.getValue("AllowDirectAccountFlag");
            }
            if(data.getValue("BillerBIC") != null){
            	billerBic = data.getValue("BillerBIC");
            }
            
            // The country comes from the combo box rather than the row; canSearch makes sure one
            // was selected before any result was shown.
            selectedCdiCountry = ((CountryTO)getCountryCmbox().getSelectedItem()).getCountryCode();
            BeneficiaryEntityQueryTO query = null;
            BeneficiaryEntityQueryTO beneficiaryEntityQueryTO= new BeneficiaryEntityQueryTO();
            BeneficiaryCRUDTO beneficiaryCRUDTO = null;
            BillerValidationRuleTO  billerValidationRuleTO = null;
            if(billerListTO != null){
                query = new BeneficiaryEntityQueryTO();
                // Each biller whose number equals selectedCdiNumber or whose name equals
                // selectedCdiName sets the keys, so when several match the last one in the list
                // wins.
                for(int i = 0; i < billerListTO.getBillerList().size(); i++){
                    BillerTO billerTO = (BillerTO)billerListTO.getBillerList().get(i);
                    String cdiName= billerTO.getBillerName();
                    String cdiNumber = billerTO.getCdiNumber();
                    if((cdiNumber != null && cdiNumber.equals(selectedCdiNumber)) || cdiName.equals(selectedCdiName)){
                        query.setEntityKey(billerTO.getEntityKey());
                        beneficiaryEntityQueryTO.setEntityKey(billerTO.getBillerId());
                    }
                }
                // Both flow calls run with whatever keys the loop set; the first fetches
                // additional references, the second the validation rule that sets
                // dynamicReferenceAllowed.
                beneficiaryCRUDTO = (BeneficiaryCRUDTO) FlowFactory.getInstance().getFlowController().getTO("fetchBillerReferencesCVA", query);
                billerValidationRuleTO = (BillerValidationRuleTO) FlowFactory.getInstance().getFlowController().getTO("checkIfDynamicReferenceAllowed", beneficiaryEntityQueryTO);
                setDynamicReferenceAllowed(billerValidationRuleTO.isDynamicReferenceRequired());
                // The stored reference list is only replaced when the fetched list is non-empty;
                // otherwise any earlier value stays.
                if(beneficiaryCRUDTO.getBeneficiaryAdditionalReferenceListTO().getAdditionalRefList().size() > 0){
                    beneficiaryAdditionalReferenceListTO = beneficiaryCRUDTO.getBeneficiaryAdditionalReferenceListTO();
                    
                }
            }
            
            // In update mode the same reference list is also exposed through
            // getUpdateBeneficiaryAdditionalReferenceListTO.
            if(updateAdditionalRef){
            	updateBeneficiaryAdditionalReferenceListTO = beneficiaryAdditionalReferenceListTO;
            }
        }
    }

	public void notifyReturn(String value) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * A "Cancel" action asks the user for confirmation with a yes/no warning dialog and passes
     * only on yes; every other action passes at once.
     */
    public boolean validateScreen(String action) {
        if("Cancel".equals(action)) {
            // The options are resource keys; the dialog shows their localized text.
            String options[] = {"INIyes", "INIno"};
            int returnValue = SBI18NDisplayDialog.showI18NOptionsDialog("gWRNcancel", "INIwarning", JOptionPane.YES_OPTION, JOptionPane.WARNING_MESSAGE, options);
            if (returnValue == JOptionPane.YES_OPTION) {
                return true;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }    
    
    /**
     * Prefill setters must be called before initializeAndLayoutComponents, which is where their
     * values are read.
     */
    public void setPartCdiName(String partCdiName) {
        this.partCdiName = partCdiName;
    }
    
    public void setPartCdiNumber(String partCdiNumber) {
        this.partCdiNumber = partCdiNumber;
    }
    
    public void setCdiCountryCode(String cdiCountryCode) {
        this.cdiCountry = cdiCountryCode;
    }    
    
    /**
     * Selected values are null until the first "AddSelected" action completes.
     */
    public String getSelectedCdiName() {
        return this.selectedCdiName;
    }
    
    public String getSelectedCdiNumber() {
        return this.selectedCdiNumber;
    }
    
    public String getSelectedCdiCountryCode() {
        return this.selectedCdiCountry;
    }
    
    public BeneficiaryAdditionalReferenceListTO getBeneficiaryAdditionalReferenceListTO(){
        return this.beneficiaryAdditionalReferenceListTO;
    }
    
    public void setBeneficiaryAdditionalReferenceListTO(BeneficiaryAdditionalReferenceListTO beneficiaryAdditionalReferenceListTO){
        this.beneficiaryAdditionalReferenceListTO = beneficiaryAdditionalReferenceListTO;
    }

	/**
	 * Stays null unless updateAdditionalRef was true when a selection was made, or the caller set
	 * it directly.
	 */
	public BeneficiaryAdditionalReferenceListTO getUpdateBeneficiaryAdditionalReferenceListTO() {
		return updateBeneficiaryAdditionalReferenceListTO;
	}

	public void setUpdateBeneficiaryAdditionalReferenceListTO(
												BeneficiaryAdditionalReferenceListTO updateBeneficiaryAdditionalReferenceListTO) {
		this.updateBeneficiaryAdditionalReferenceListTO = updateBeneficiaryAdditionalReferenceListTO;
	}

	/**
	 * Must be set before "AddSelected" for notifyAction to fill the update reference list.
	 */
	public boolean isUpdateAdditionalRef() {
		return updateAdditionalRef;
	}

	public void setUpdateAdditionalRef(boolean updateAdditionalRef) {
		this.updateAdditionalRef = updateAdditionalRef;
	}

	/**
	 * Holds the sort code of the last selected row that had one.
	 */
	public String getSelectedBillerBranchSortCode() {
		return selectedBillerBranchSortCode;
	}

	public void setSelectedBillerBranchSortCode(String selectedBillerBranchSortCode) {
		this.selectedBillerBranchSortCode = selectedBillerBranchSortCode;
	}

	public String getBillerAccNumber() {
		return billerAccNumber;
	}

	public void setBillerAccNumber(String billerAccNumber) {
		this.billerAccNumber = billerAccNumber;
	}

	public String getBillerChannelsAvailable() {
		return billerChannelsAvailable;
	}

	public void setBillerChannelsAvailable(String billerChannelsAvailable) {
		this.billerChannelsAvailable = billerChannelsAvailable;
	}

	public String getAllowDirectAccountFlag() {
		return allowDirectAccountFlag;
	}

	public void setAllowDirectAccountFlag(String allowDirectAccountFlag) {
		this.allowDirectAccountFlag = allowDirectAccountFlag;
	}

	public String getBillerBic() {
		return billerBic;
	}

	public void setBillerBic(String billerBic) {
		this.billerBic = billerBic;
	}

	/**
	 * Reflects the rule fetched for the last selected biller; false until a selection has been
	 * made.
	 */
	public boolean isDynamicReferenceAllowed() {
		return dynamicReferenceAllowed;
	}

	public void setDynamicReferenceAllowed(boolean dynamicReferenceAllowed) {
		this.dynamicReferenceAllowed = dynamicReferenceAllowed;
	}

}
