/*
 * Builds a Swing panel that shows a beneficiary's payment alerts in an editable table, with add
 * and remove buttons above it and, on the editable screen, a note row above the buttons. Rows move
 * between the table and AlertDetailsListTO objects in both directions: displayPayAlertDetails
 * turns stored alerts into table rows, and populateAlertDetailsTO reads rows back, mapping display
 * labels to single-letter codes. validatePayAlertsTable refreshes the shared alertDetailsListTO
 * from the table before validating it, so it must run before prepareCRUDTO if the CRUD object is
 * to carry the current rows. Components are created lazily by getters and cached in fields, and
 * the add and remove buttons are enabled or disabled as rows are added, removed or loaded.
 */
package za.co.sb.payments.client.beneficiaries.view;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import za.co.sb.core.client.components.button.SBNavButton;
import za.co.sb.core.client.components.containers.FluentGridBagHelper;
import za.co.sb.core.client.components.containers.SBPanel;
import za.co.sb.core.client.components.field.FillBehavior;
import za.co.sb.core.client.components.label.SBI18NEditableColLabel;
import za.co.sb.core.client.components.label.SBI18NLabel;
import za.co.sb.core.client.components.label.SBLabel;
import za.co.sb.core.client.components.navigation.SBMessage;
import za.co.sb.core.client.components.table.EditableCellController;
import za.co.sb.core.client.components.table.SBAbstractTable3;
import za.co.sb.core.client.components.table.SBScrollableTable3;
import za.co.sb.core.client.components.table.SBTable3;
import za.co.sb.core.client.coreexceptions.TanzaniteRuntimeException;
import za.co.sb.core.client.internationalizer.Internationalizer;
import za.co.sb.core.datamodel.Data;
import za.co.sb.core.datamodel.DataImpl;
import za.co.sb.core.to.TransferObjectUtil;
import za.co.sb.payments.beneficiary.to.AlertDetailsListTO;
import za.co.sb.payments.beneficiary.to.AlertDetailsTO;
import za.co.sb.payments.beneficiary.to.BeneficiaryCRUDTO;
import za.co.sb.payments.cva.MessageStub;
import za.co.sb.payments.cva.utils.beneficiaries.BenPayAlertsValidator;
import za.co.sb.payments.cva.utils.beneficiaries.PayAlertConstants;

 /**
  * The isBeneficiaryViewScreen flag must be set before initialize runs, because it decides both
  * the layout and whether table cells can be edited.
  */
 public class EditablePayAlertsPanel extends SBPanel  {
	    private static final long serialVersionUID = 1L;
	    /**
	     * Error key used when building the table throws, in getPayAlertsTable.
	     */
	    private static final String ERR_LOADING_FAILURE4 = "ERRloadingFailure";
	    protected SBPanel buttonSubPanel = null;
	    protected SBScrollableTable3 payAlertsTable = null;
	    protected SBNavButton addBtn = null;
	    protected SBNavButton removeBtn = null;
	    private SBPanel mainPanel = null;
        private SBPanel notePnl;
	    protected SBI18NLabel lblNote = null;
	    protected SBI18NEditableColLabel lblEditableCol = null;
	    /**
	     * One instance is kept for the panel's lifetime; populateAlertDetailsTO clears and refills
	     * its list instead of replacing it, and prepareCRUDTO hands out this same object.
	     */
	    AlertDetailsListTO alertDetailsListTO = new AlertDetailsListTO();
		/**
		 * Scratch list used only by displayTableValuesOnRemove to rebuild the table from its
		 * current rows.
		 */
		AlertDetailsListTO newAlertDetailsListTO = new AlertDetailsListTO();
		private boolean isBeneficiaryViewScreen = false;


	    /**
	     * Leaves isBeneficiaryViewScreen false, so the note panel is shown and the cells are
	     * editable.
	     */
	    public EditablePayAlertsPanel() {
	           super();
	           initialize();
	    }
		public EditablePayAlertsPanel(boolean isBeneficiaryViewScreen) {
			// Assigned before initialize because initialize reads the flag to decide whether to
			// add the note panel.
			this.isBeneficiaryViewScreen = isBeneficiaryViewScreen;
			initialize();
	    }
		 private void initialize() {
	            setLayout(new GridLayout());
	            if(mainPanel == null){
	                   mainPanel = new SBPanel();
	                   mainPanel.setLayout(new GridBagLayout());
	                   mainPanel.setPreferredSize(new Dimension(1020,400));
	                   mainPanel.setMaximumSize(new Dimension(1020,400));
	                   mainPanel.setMinimumSize(new Dimension(400,200));
	                   FluentGridBagHelper helper = new FluentGridBagHelper(mainPanel);
	                   // The button row sits at grid row 1, the note panel at row 0 above it and
	                   // the table at row 2 below, so the order of the add calls does not decide
	                   // the vertical order.
	                   helper.x(0).y(1)
	                   .anchorNW()
	                   .fillNone()
	                   .weightX(1)
	                   .weightY(0)
	                   .add(getSubPanel());
	                   // The note panel is left out on the view screen; its left inset of 500
	                   // pushes it to the right of the button row.
	                   if(!isBeneficiaryViewScreen){
	                      helper.x(0).y(0)
	                      .anchorNW()
	                      .fillNone()
	                      .weightX(1.3f)
	                      .weightY(0)
	                      .insets(0, 500,0,0)
	                      .addSimpleField("notePnl",getNotePnl(),false,FillBehavior.NONE,null);
	                   }
	                   // Only the table fills in both directions, so it takes the extra space when
	                   // the panel grows; the bottom inset of 100 keeps a gap under it.
	                   helper.x(0).y(2)
	                   .anchorNW()
	                   .fillBoth()
	                   .weightX(0.6f)
	              	   .weightY(0.3f)
	                   .insets(0, 0, 100,0)
	                   .add(getPayAlertsTable());
	            }
	            add(mainPanel);
	     }
	        public SBPanel getNotePnl() {
	               if(notePnl == null) {
	                      notePnl = new SBPanel();
	                      notePnl.setLayout(new GridBagLayout());
	                      // An empty label in column 0 with a horizontal weight of 1 absorbs the
	                      // spare width, pushing the note label and the editable-column label to
	                      // the right.
	                      GridBagConstraints gcFiller = new GridBagConstraints(0, 0,	1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,	new Insets(0, 0, 0, 0), 0, 0);
	                      notePnl.add(new SBLabel(), gcFiller);
	                      GridBagConstraints gcNoteLbl = new GridBagConstraints(	1, 0, 1, 1, 0.0, 0.0,	GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0);
	                      lblNote = new SBI18NLabel("INInote");
	                      Font font = lblNote.getFont();
	        	          // Bold copy of the label's own font, keeping its name and size.
	        	          lblNote.setFont(new Font(font.getName(), Font.BOLD, font.getSize()));
	                      notePnl.add(lblNote, gcNoteLbl);
	                      GridBagConstraints gcLblEditableCol = new GridBagConstraints(	2, 0, 1, 1, 0.0, 0.0,	GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0);
	                      notePnl.add(getLblEditableCol(), gcLblEditableCol);
	               }
	               return notePnl;
	        }
			/**
			 * Created once and cached, so repeated calls to getNotePnl reuse the same label.
			 */
			private SBI18NEditableColLabel getLblEditableCol() {
				if(lblEditableCol == null) {
	    	    	lblEditableCol= new SBI18NEditableColLabel();
		        }
	  	        return lblEditableCol;
			}
		/**
	      * Lazily creates the panel holding the add and remove buttons.
	      *
	      * @return the button panel
	      */
	     public SBPanel getSubPanel() {
	              if (buttonSubPanel == null) {
	                     buttonSubPanel  = new SBPanel();
	                     buttonSubPanel.setLayout(new GridBagLayout());
	                     FluentGridBagHelper helper = new FluentGridBagHelper(buttonSubPanel );
	                     helper.x(0).y(0)
	                     .anchorNW()
	                     .fillHoriz()
	                     .weightX(0.15f)
	                     .weightY(0)
	                     .insets(5, 0, 5, 0)
	                     .addSimpleField("addReferenceButton",getAddBtn(),false, FillBehavior.HORIZONTAL, null);
	                     helper.x(1).y(0)
		                  .anchorNW()
		                  .fillHoriz()
		                  .weightX(1.3f)
		                  .weightY(0)
		                  .insets(5, 0, 5, 0)
		                  .addSimpleField("removeReferenceButton",getRemoveBtn(),false, FillBehavior.HORIZONTAL, null);
	              }
	              return buttonSubPanel;
	    }

	    private SBNavButton getAddBtn() {
	         if (addBtn == null) {
	                  // Preferred, minimum and maximum are all 100 by 22 so the layout neither
	                  // stretches nor shrinks the button.
	                  addBtn = new SBNavButton("AddPayAlert", "PAY_INIaddAlertType");
	                  addBtn.setPreferredSize(new Dimension(100, 22));
	                  addBtn.setMinimumSize(new Dimension(100, 22));
	                  addBtn.setMaximumSize(new Dimension(100, 22));
	                  addBtn.addActionListener(new ActionListener() {
	                           public void actionPerformed(ActionEvent actionEvent) {
		                        	       // Any message already shown is cleared before the new
		                        	       // row is added.
		                        	       EditablePayAlertsPanel.this.resetMessage();
			                               addNewRowToPayAlertsTable();
	                          }
	                  });
	        }
	        return addBtn;
	    }
	    public SBNavButton getRemoveBtn() {
		         if (removeBtn == null) {
		                  removeBtn = new SBNavButton("RemovePayAlert", "PAY_INIremoveMandate");
		                  removeBtn.setPreferredSize(new Dimension(100, 22));
		                  removeBtn.setMinimumSize(new Dimension(100, 22));
		                  removeBtn.setMaximumSize(new Dimension(100, 22));
		       	    	  // Starts disabled; addNewRowToPayAlertsTable, and displayPayAlertDetails
		       	    	  // when rows are loaded on the editable screen, enable it.
		       	    	  removeBtn.setEnabled(false);
		        }
		       return removeBtn;
		}
	    /**
	     * Lazily creates the pay alerts table.
	     *
	     * @return the scrollable pay alerts table
	     */
	    public SBScrollableTable3 getPayAlertsTable() {
	         try {
	              if (payAlertsTable == null) {

	                  // Column definitions come from an XML resource loaded through the context
	                  // class loader. Any exception while building the table is rethrown with the
	                  // loading-failure key, and payAlertsTable stays null, so a later call tries
	                  // again.
	                  SBTable3 table = new SBTable3(Thread.currentThread().getContextClassLoader().getResourceAsStream("pay_AddPayAlertDetailsPopupTable.xml")){
	                	 public String getToolTipText(MouseEvent toolTip) {
	                               String tip = null;
	                         Point point = toolTip.getPoint();
	           	               int rowIndex = rowAtPoint(point);
	           	               int colIndex = columnAtPoint(point);
	           	               // The view index is converted to a model index so the column test
	           	               // still holds after the user reorders columns.
	           	               int realColumnIndex = convertColumnIndexToModel(colIndex);


	           	               if (realColumnIndex == payAlertsTable.getSBTable3().getTableModel().getColumnDefinitionIndex("EmailOrNumber")) {
	           	               if(getValueAt(rowIndex, colIndex)!=null){
	           	              // The alert type is read from view column 1 of the hovered row.
	           	              String alertType =  (String)getValueAt(rowIndex, 1);

	         	  				// Email rows and rows with no type get no tip; for others, a type
	         	  				// of "SMS" in any case (for example "Sms") gets the mobile-number
	         	  				// tip, and any other type gets the fax tip.
	         	  				if (alertType != null && !alertType.equalsIgnoreCase("EMAIL")) {
		         	  					if(alertType.equalsIgnoreCase("SMS")){
		         	  						tip = "No leading 0 nor + allowed in the mobile phone number";
		         	  					}else{
		         	  						tip = "No leading 0 nor + allowed in the fax number";
		         	  					}
	         	  				}
	           	               }
	           	               } else {
	           	                        // Columns other than EmailOrNumber keep the table's
	           	                        // default tooltip.
	           	                        tip = super.getToolTipText(toolTip);
	           	              }
	           	              return tip;
	                	 }
	                  };

	                  table.getSelectionModel().addListSelectionListener(new ListSelectionListener(){
		                    public void valueChanged(ListSelectionEvent listselection){
		                    }
		          });

	                  payAlertsTable = new SBScrollableTable3(table);
	              }
	         } catch (Exception e) {
	                  throw new TanzaniteRuntimeException(ERR_LOADING_FAILURE4 , e);
	         }
	         return payAlertsTable;
	     }

	     public void addNewRowToPayAlertsTable(){
		    	int rowCount = getPayAlertsTable().getSBTable3().getRowCount();
		    	// Rows are added only below MAX_ALERTS; at the limit the call does nothing.
		    	if(rowCount< PayAlertConstants.MAX_ALERTS.intValue()){
		    		AlertDetailsTO alertDetailsTO = new AlertDetailsTO();
					Data data = TransferObjectUtil.returnAsData(alertDetailsTO);
					// The new row's id is one past the current count, for example "3" when two
					// rows exist.
					data.addValue("PayAlertId", String.valueOf(rowCount+1));
		    		// New rows default to the localized email label, which is also the form
		    		// populateAlertDetailsTO later maps back to a code.
		    		data.addValue("AlertType", Internationalizer.getInstance().retrieveValue("PAY_INIemail"));
		    		List<Data> dataList = new ArrayList<Data>();
		    		dataList.add(data);
		    		List<String> dropDownValues1 = new ArrayList<String>();
		    		PayAlertsTypeComboRenderer comboRenderer = new PayAlertsTypeComboRenderer(dropDownValues1);
					getPayAlertsTable().getSBAbstractTable3().setComboRendererDataProvider(comboRenderer);
		    		getPayAlertsTable().getSBTable3().insertData(dataList);
		    		// The button fields are used directly here; they are set because initialize
		    		// builds the button panel before any row can be added.
		    		removeBtn.setEnabled(true);
		    		// When the row just inserted brings the count up to MAX_ALERTS, adding is
		    		// switched off.
		    		if(rowCount+1 == PayAlertConstants.MAX_ALERTS.intValue()){
		    			addBtn.setEnabled(false);
		    		}
		    	}
	     }
	     public void deleteRowFromPayAlertsTable(){
	    	 getPayAlertsTable().getSBTable3().removeSelectedRows();
	         // Adding is re-enabled after removal so rows can again be added up to MAX_ALERTS.
	         addBtn.setEnabled(true);
	     }


	     public BeneficiaryCRUDTO prepareCRUDTO(BeneficiaryCRUDTO beneficiaryCrudTo) {
				// Carries the list as last filled by validatePayAlertsTable; before any validation
				// it is the empty list created with the panel.
				beneficiaryCrudTo.setAlertDetailsListTO(alertDetailsListTO);
				return beneficiaryCrudTo;
		}

		 /**
		  * Rebuilds alertDetailsListTO from the table, validates each alert, and appends the
		  * resulting messages to the given list, creating one when null is passed.
		  */
		 public ArrayList<SBMessage> validatePayAlertsTable(ArrayList<SBMessage>messages) {
		    	  populateAlertDetailsTO(alertDetailsListTO);

		    	  if(messages==null){
		    		  messages = new ArrayList<SBMessage>();
		    	  }

		    	  BenPayAlertsValidator<SBMessage> validator = new BenPayAlertsValidator<SBMessage>() {

					protected String retrieveValue(final String str) {
							return Internationalizer.getInstance().retrieveValue(str);
					}

					@Override
					public List<SBMessage> getMessages(List<SBMessage> messages) {
							// Each collected message stub becomes an SBMessage with 0 as its first
							// argument plus the stub's code and parameters.
							for (MessageStub stub : this.validationMessages) {
								messages.add(new SBMessage(0, stub.getMessageCode(), stub.getParams()));
							}
							return messages;
					}
		    	  	};
					for (AlertDetailsTO payAlertDetails: alertDetailsListTO.getAlertDetailsList()) {
						validator.validate(payAlertDetails);
					}
					// The cast holds because getMessages adds to and returns the same ArrayList it
					// was given.
					return (ArrayList<SBMessage>) validator.getMessages(messages);

		     }
		     /**
		      * Clears the target list and adds one AlertDetailsTO per table row, in row order.
		      */
		     private void populateAlertDetailsTO(AlertDetailsListTO alertDetailsListTo) {
		     	int	rowCount = getPayAlertsTable().getSBAbstractTable3().getRowCount();
		     	alertDetailsListTo.getAlertDetailsList().clear();
		     	for (int i = 0; i < rowCount; i++) {
		     		AlertDetailsTO alertDetailsTo = new AlertDetailsTO();
		     		Data datalist = getPayAlertsTable().getSBAbstractTable3().getDataForRow(i);
		     		alertDetailsTo.setAlertId(datalist.getValue("PayAlertId"));

		           	String alertType =  getPayAlertsTable().getSBAbstractTable3().getDataForRow(i).getValue("AlertType");
		           	// Labels are compared ignoring case against "Email" and "Fax"; any other
		           	// label, including the SMS label, becomes "S".
		           	if(alertType.equalsIgnoreCase("Email")){
		           		alertDetailsTo.setAlertType("E");
		           	}else if(alertType.equalsIgnoreCase("Fax")){
		           		alertDetailsTo.setAlertType("F");
		           	}else{
		           		alertDetailsTo.setAlertType("S");
		           	}

		           	// Only a Notify value of "true", in any case, becomes "Y"; null or any other
		           	// value becomes "N".
		           	if(getPayAlertsTable().getSBAbstractTable3().getDataForRow(i).getValue("Notify") != null && getPayAlertsTable().getSBAbstractTable3().getDataForRow(i).getValue("Notify").equalsIgnoreCase("true")){
		           		alertDetailsTo.setNotify("Y");
		           	}else{
		           		alertDetailsTo.setNotify("N");
		           	}
		           	alertDetailsTo.setTitleAndName(datalist.getValue("TitleAndName"));
		           	alertDetailsTo.setEmailOrNumber(datalist.getValue("EmailOrNumber"));

		        	// The entity key is parsed to a Long only when the row holds a non-null value;
		        	// other rows leave it unset.
		        	if(datalist != null && datalist.hasValueKey("EntityKey") && datalist.getValue("EntityKey") != null) {
		        		alertDetailsTo.setEntityKey(Long.valueOf(datalist.getValue("EntityKey")));
		        	}

		           	alertDetailsListTo.addPayAlertDetails(alertDetailsTo);
		     	}
		     }
		     /**
		      * Replaces the table contents with one row per alert and installs a cell controller
		      * matching the screen mode.
		      */
		     public void displayPayAlertDetails(AlertDetailsListTO alertDetailsListTO){
		    
		    	List<Data> tableData = new ArrayList<Data>();
		    	// Ids are renumbered from 1 in list order, whatever ids the alerts had before.
		    	int alertId=1;
		    	for (AlertDetailsTO payAlertDetails: alertDetailsListTO.getAlertDetailsList()) {
		    		DataImpl data = new DataImpl();
		    		data.addValue("PayAlertId", String.valueOf(alertId++));
		    		String alertType = payAlertDetails.getAlertType();
		    		// "E" maps to the email label and "S" to the SMS label; any other code,
		    		// including null, is shown as fax.
		    		if("E".equals(alertType)){
		    			alertType = Internationalizer.getInstance().retrieveValue("PAY_INIemail");
		    		}else if("S".equals(alertType)){
		    			alertType = Internationalizer.getInstance().retrieveValue("PAY_INIsms");
		    		}else{
		    			alertType = Internationalizer.getInstance().retrieveValue("PAY_INIfax");
		    		}
		    		data.addValue("AlertType",alertType);

		    		String notifyValue = payAlertDetails.getNotify();
		    		// Only "Y" is shown as checked; any other value, including null, becomes
		    		// "false".
		    		if("Y".equals(notifyValue)){
		    			notifyValue = "true";
		    		}else{
		    			notifyValue = "false";
		    		}
		    		data.addValue("Notify", notifyValue);
		    		data.addValue("TitleAndName", payAlertDetails.getTitleAndName());
		    		data.addValue("EmailOrNumber", payAlertDetails.getEmailOrNumber());
		    			    		
		    		// The entity key is kept as a string so populateAlertDetailsTO can read it
		    		// back when the rows are saved.
		    		if (payAlertDetails != null && payAlertDetails.getEntityKey() != null) {
		    			data.addValue("EntityKey", payAlertDetails.getEntityKey().toString());
		    		}
		    		tableData.add(data);
		    		
		    		 // A fresh combo renderer is installed for each alert, so with an empty list
		    		 // none is set here.
		    		 List<String> dropDownValues=new ArrayList<String>();
		  	    	 PayAlertsTypeComboRenderer comboRenderer = new PayAlertsTypeComboRenderer(dropDownValues);
		  	    	 getPayAlertsTable().getSBAbstractTable3().setComboRendererDataProvider(comboRenderer);
		       	}

		    	getPayAlertsTable().getSBTable3().setData(tableData);
		    	// Existing alerts can be removed on the editable screen.
		    	if (!isBeneficiaryViewScreen && !tableData.isEmpty()) {
		    		getRemoveBtn().setEnabled(true);
		    	}
		    	// On the view screen every cell is disabled and read-only; on the editable screen
		    	// every cell is enabled and editable.
		    	getPayAlertsTable().getSBTable3().setEditableCellController(new EditableCellController() {
		            public boolean shouldCellBeEnabled(final int rowIndex, final String columnKey, 	final Object currentValue, final Data currentRowData, final SBAbstractTable3 source) {
		            		// cells are read-only on the beneficiary view screen
		            		if (isBeneficiaryViewScreen) {
		            			return false;
		            		}
		            		return true;
		            }
		            public boolean shouldCellBeEditable(int rowIndex, String columnKey,
							Object currentValue, Data currentRowData, SBAbstractTable3 sbAbstractTable) {

		            	if (isBeneficiaryViewScreen) {
		          			return false;
		          		}
		          		return true;
						}
		    	});
		     }
		     /**
		      * Clears the panel's message in the same way as the add button does.
		      */
		     public void resetError() {
		           	resetMessage();
		     }
		     /**
		      * Rebuilding through the scratch list renumbers the ids after a removal: rows with
		      * ids 1, 2 and 3 that lose row 2 are read back as 1 and 3, then shown again as 1 and
		      * 2.
		      */
		     public void displayTableValuesOnRemove(){
		    	 populateAlertDetailsTO(newAlertDetailsListTO);
		    	 getPayAlertsTable().resetTable();
		         displayPayAlertDetails(newAlertDetailsListTO);
		     }
	}
