/*
 * Shows the alerts attached to a payment as a read-only table in a popup panel with a close
 * button. A caller first supplies the alert list through one of the two setters, then calls
 * initializeAndLayoutComponents, which lays out the table and button panel and fills the table
 * from that list. populateTable sorts the list in place and stores it back on the transfer object.
 * It then turns each alert into one table row holding localized labels, a row number counted from
 * one and a formatted modification time. The ScreenComponent callbacks do nothing here.
 */
package za.co.sb.payments.client.beneficiaries.view;

import java.awt.FlowLayout;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import za.co.sb.core.client.components.button.SBNavButton;
import za.co.sb.core.client.components.containers.FluentGridBagHelper;
import za.co.sb.core.client.components.containers.SBPanel;
import za.co.sb.core.client.components.navigation.ScreenComponent;
import za.co.sb.core.client.components.table.SBScrollableTable3;
import za.co.sb.core.client.components.table.SBTable3;
import za.co.sb.core.client.coreexceptions.TanzaniteRuntimeException;
import za.co.sb.core.client.internationalizer.Internationalizer;
import za.co.sb.core.client.utils.timezone.DateConverter2;
import za.co.sb.core.client.utils.timezone.SBDateFormats;
import za.co.sb.core.client.utils.timezone.SBTimeZones;
import za.co.sb.core.datamodel.Data;
import za.co.sb.core.datamodel.DataImpl;
import za.co.sb.core.transformer.DozerMapper;
import za.co.sb.payments.beneficiary.to.AlertDetailsListTO;
import za.co.sb.payments.beneficiary.to.AlertDetailsTO;

public class PayAlertDetailsPopup extends SBPanel implements ScreenComponent
{
	private static final long serialVersionUID = 8399288504239151320L;
	/**
	 * Alert type codes, matched ignoring case; a type code not listed here is shown as it arrives.
	 */
	private static final String ALERT_TYPE_SMS_CODE = "S";
	private static final String ALERT_TYPE_FAX_CODE = "F";
	private static final String PAY_IN_ISMS = "PAY_INIsms";
	private static final String ALERT_TYPE_EMAIL_CODE = "E";
	private static final String PAY_IN_IFAX = "PAY_INIfax";

	/**
	 * Notify codes from the transfer object, shown as the fixed words Yes and No rather than
	 * through the Internationalizer.
	 */
	private static final String NOTIFY_NO_CODE = "N";

	private static final String NOTIFY_YES_CODE = "Y";

	private static final String ALERT_TYPE = "AlertType";

	private static final String PAY_ALERT_ID = "PayAlertId";

	private static final String NO = "No";

	private static final String YES = "Yes";

	private static final String NOTIFY_COLUMN = "Notify";

	private static final String TITLE_AND_NAME = "TitleAndName";

	private static final String EMAIL_OR_NUMBER = "EmailOrNumber";

	private static final String ALERT_STATUS = "AlertStatus";

	private static final String WHEN_MODIFIED = "WhenModified";

	private static final String RESENT = "Resent";

	private static final String SENT = "Sent";

	private static final String PENDING_RESENT = "Pending Resent";

	private static final String PENDING_CREATE = "Pending Create";

	private static final String G_INI = "gINI";

	private static final String ERR_LOADING_FAILURE = "ERRloadingFailure";

	protected SBScrollableTable3 addRemoveTable = null;

	private SBPanel mainPanel = null;

	/**
	 * Holds the Notify text across rows: it is set only when an alert carries a notify code, so a
	 * row whose code is null gets whatever the previous row set, or null for the first row.
	 */
	private String notify = null;

	protected SBNavButton closeBtn = null;

	protected SBPanel buttonPanel = null;

	/**
	 * Source of the rows; populateTable replaces its list with the sorted one, so a caller reading
	 * it back after initialisation sees the sorted order.
	 */
	public AlertDetailsListTO payAlertDetailsListView;

	/**
	 * Alert status codes, compared case-sensitively; any other non-null status shows as a single
	 * space.
	 */
	private final String PENDING_CREATE_STATUS = "PC";

	private final String PENDING_RESENT_STATUS = "PR";

	private final String SENT_STATUS = "SS";

	private final String RESENT_STATUS = "RS";

	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize()
	{
		setLayout(new GridLayout());

		// The guard stops a second call from building another main panel, though the panel is
		// still added and the table refilled each time.
		if (this.mainPanel == null)
		{
			this.mainPanel = new SBPanel();
			this.mainPanel.setLayout(new GridBagLayout());
			FluentGridBagHelper helper = new FluentGridBagHelper(this.mainPanel);
			// The table takes all spare space in both directions; the button panel below has
			// weightY 0 and grows only horizontally, so extra height goes to the table.
			helper.x(0).y(0).anchorNW().fillBoth().weightX(1).weightY(1).insets(25, 10, 25, 10).add(getPayAlertsTable());
			helper.x(0).y(3).anchorNW().insets(0, 10, 5, 5).weightX(1).weightY(0).fillHoriz().add(getButtonPanel());
		}
		add(this.mainPanel);
		// The Notify value is still written into every row, but the column stays hidden from the
		// user.
		getPayAlertsTable().getSBAbstractTable3().hideColumn(NOTIFY_COLUMN);
		populateTable();
	}

	/**
	 * This method retrieves data from alertDetailsList to the tables.
	 */
	private void populateTable()
	{
		String whenModifiedText = null;
		String alertStatus = " ";

		// With no list view set, the table is left untouched rather than cleared.
		if (payAlertDetailsListView != null)
		{
			List<AlertDetailsTO> alertDetailsList = payAlertDetailsListView.getAlertDetailsList();

			List<Data> dataList = new ArrayList<Data>();

			if (alertDetailsList != null && alertDetailsList.size() > 0)
			{
				// The sort runs only on a non-empty list, and TransactionAlertTOComparator decides
				// the order.
				Collections.sort(alertDetailsList, new TransactionAlertTOComparator());

				// store the sorted list back on the view
				payAlertDetailsListView.setAlertDetailsList(alertDetailsList);
			}
			// Row numbers follow the sorted order: the first sorted alert gets 1 and the third
			// gets 3, whatever identifiers the alerts carry.
			int rowNumber = 1;
			// A null alert list falls back to an empty iterator, so setData is still called with
			// an empty list and any earlier rows are cleared.
			Iterator<AlertDetailsTO> iterator = alertDetailsList != null ? alertDetailsList.iterator()
					: Collections.<AlertDetailsTO>emptyIterator();
			while (iterator.hasNext())
			{
				Data data = new DataImpl();
				AlertDetailsTO alertDetails = iterator.next();
				String alertType = "";

				// A null alert type leaves the column as an empty string; type "s" maps to the
				// PAY_INIsms label because the match ignores case.
				if (alertDetails.getAlertType() != null)
				{
					if (alertDetails.getAlertType().equalsIgnoreCase(ALERT_TYPE_EMAIL_CODE))
					{
						alertType = Internationalizer.getInstance().retrieveValue("PAY_INIemail");
					}
					else if (alertDetails.getAlertType().equalsIgnoreCase(ALERT_TYPE_SMS_CODE))
					{
						alertType = Internationalizer.getInstance().retrieveValue(PAY_IN_ISMS);
					}
					else if (alertDetails.getAlertType().equalsIgnoreCase(ALERT_TYPE_FAX_CODE))
					{
						alertType = Internationalizer.getInstance().retrieveValue(PAY_IN_IFAX);
					}
					else
					{
						alertType = alertDetails.getAlertType();
					}
				}
				data.addValue(PAY_ALERT_ID, String.valueOf(rowNumber));
				data.addValue(ALERT_TYPE, alertType);

				if (alertDetails.getNotify() != null)
				{
					if (alertDetails.getNotify().equalsIgnoreCase(NOTIFY_YES_CODE)) {
						notify = YES;
					} else if (alertDetails.getNotify().equalsIgnoreCase(NOTIFY_NO_CODE)) {
						notify = NO;
					} else {
						notify = alertDetails.getNotify().toString();
					}
				}
				data.addValue(NOTIFY_COLUMN, notify);
				data.addValue(TITLE_AND_NAME, (alertDetails.getTitleAndName() != null ? alertDetails
						.getTitleAndName() : ""));
				data.addValue(EMAIL_OR_NUMBER, (alertDetails.getEmailOrNumber() != null ? alertDetails
						.getEmailOrNumber() : ""));

				// When the status is null, no AlertStatus value is added to the row at all, unlike
				// the text columns, which get an empty string.
				if (alertDetails.getAlertStatus() != null)
				{
					if (PENDING_CREATE_STATUS.equals(alertDetails.getAlertStatus()))
					{
						alertStatus = Internationalizer.getInstance().retrieveValue(G_INI, PENDING_CREATE);
					}
					else if (PENDING_RESENT_STATUS.equals(alertDetails.getAlertStatus()))
					{
						alertStatus = Internationalizer.getInstance().retrieveValue(G_INI, PENDING_RESENT);
					}
					else if (SENT_STATUS.equals(alertDetails.getAlertStatus()))
					{
						alertStatus = Internationalizer.getInstance().retrieveValue(G_INI, SENT);
					}
					else if (RESENT_STATUS.equals(alertDetails.getAlertStatus()))
					{
						alertStatus = Internationalizer.getInstance().retrieveValue(G_INI, RESENT);
					}
					else
					{
						alertStatus = " ";
					}
					data.addValue(ALERT_STATUS, alertStatus );
				}

				if (alertDetails.getWhenModified() != null)
				{
					// Rendered with a short date and a medium time in the server time zone.
					whenModifiedText = DateConverter2.renderDateAsString(alertDetails.getWhenModified(),SBDateFormats.SHORT,SBDateFormats.MEDIUM,SBTimeZones.SERVER);
					
				}
				else
				{
					whenModifiedText = "";
				}
				data.addValue(WHEN_MODIFIED, whenModifiedText);

				rowNumber++;
				dataList.add(data);
			}
			getPayAlertsTable().getSBAbstractTable3().setData(dataList);
		}
	}

	/**
	 * This method initializes the pay alerts table.
	 * 
	 * @return SBScrollableTable3
	 */
	public SBScrollableTable3 getPayAlertsTable()
	{
		try
		{
			if (addRemoveTable == null)
			{
				// The table definition is read from the classpath only on the first call. Any
				// exception while building the table is rethrown unchecked under the
				// ERRloadingFailure key, so callers need no checked handling.
				InputStream inputStream = Thread.currentThread().getContextClassLoader()
						.getResourceAsStream("pay_PayAlertsTable.xml");
				addRemoveTable = new SBScrollableTable3(new SBTable3(inputStream));

			}
		}
		catch (Exception e)
		{
			throw new TanzaniteRuntimeException(ERR_LOADING_FAILURE, e);
		}
		return addRemoveTable;
	}

	public void initializeAndLayoutComponents()
	{
		initialize();
	}

	@Override
	public Object fetchInitializationData()
	{
		return null;
	}

	public void setInitializationDataOnScreen(Object dataFromFetch)
	{
		// nothing to do here
	}

	public void notifyAction(String actionKey)
	{
		// nothing to do here
	}

	/**
	 * This method initializes closeBtn
	 * 
	 * @return SBNavButton
	 */
	public SBNavButton getCloseBtn()
	{
		if (closeBtn == null)
		{
			closeBtn = new SBNavButton("Close","PAY_INIback");
		}
		return closeBtn;
	}

	/**
	 * This method initializes buttonPanel
	 * 
	 * @return SBPanel
	 */
	public SBPanel getButtonPanel()
	{
		if (buttonPanel == null)
		{
			buttonPanel = new SBPanel();
			// The right-aligned flow layout puts the close button at the right edge of the bottom
			// strip.
			buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
			buttonPanel.add(getCloseBtn());
		}
		return buttonPanel;
	}

	public void setPayAlertDetailsListView(AlertDetailsListTO payAlertDetailsListView)
	{
		this.payAlertDetailsListView = payAlertDetailsListView;
	}

	/** The alerts of a payment row, as the payment screens hand them on. */
	public void setPayAlertDetailsListView(za.co.sb.payments.instructionservice.to.AlertDetailsListTO paymentAlerts)
	{
		// Converts the instruction-service transfer object into the beneficiary AlertDetailsListTO
		// type that populateTable reads, using DozerMapper, then stores it through the other
		// setter.
		setPayAlertDetailsListView(DozerMapper.map(paymentAlerts, AlertDetailsListTO.class));
	}

	public AlertDetailsListTO getPayAlertDetailsListView()
	{
		return payAlertDetailsListView;
	}
}
