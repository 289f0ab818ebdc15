/*
 * Builds the job-status tab of the runtime viewer from the tasklet status and the run's input
 * bean. The constructor lays out a table with a header row, start time, end time, progress message
 * and a details button. The button's handler opens the JobTracker admin page in a new window. When
 * the run-scoped "jtid" and "id" cookies are both present, it points at that job's detail page
 * instead.
 */
package org.melmevio.hadooprunjob.client;

import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.rpc.IsSerializable;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.FlexTable;
import com.google.gwt.user.client.ui.HasHorizontalAlignment;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.VerticalPanel;

import org.soafaces.bundle.client.rpc.TaskletStatus;

class HRunJobOutputContainer extends VerticalPanel {

	//Member variables
	private FlexTable _oLayoutGrid = new FlexTable();
	/**
	 * Clicking does nothing unless the input bean holds a non-blank admin URL.
	 */
	private Button _oMapRedDetailsBtn = new Button("Job Report Details");
	private HRunJobOutput _oMyOutputBean = null;
	private HRunJobInput _oMyInputBean = null;  //used only for the final Job Report Details Btn
	private TaskletStatus _oTaskletStatus = null;
	
	
	@SuppressWarnings("unused")
	private HRunJobOutputContainer() {}
	
	
	/**
	 * The input bean is kept only for its admin URL, the output bean is cast and stored, and the
	 * status object supplies times, the progress text and the run cookies. The layout is: rows 0
	 * header, 1 start, 2 end, 3 progress, 4 details button.
	 */
	public HRunJobOutputContainer(IsSerializable oInputBeanIn, IsSerializable oOutputBeanIn, TaskletStatus oTaskletStatusIn) {
		
		//Local vars
		int row = 0;
		int col = 0;
		
		//Initialize
		this._oMyInputBean = (HRunJobInput)oInputBeanIn;
		
		this._oMyOutputBean = (HRunJobOutput) oOutputBeanIn;
		
		this._oTaskletStatus = oTaskletStatusIn;
		
		//Vertical spacer above the table; its height has to be set explicitly
		VerticalPanel oVSpacerPanel = new VerticalPanel();
		oVSpacerPanel.setHeight("20");
		oVSpacerPanel.add(new Label(" "));
		//Add it to my master panel
		this.add(oVSpacerPanel);
		
		//Init
		this._oLayoutGrid = new FlexTable();
		this._oLayoutGrid.setCellPadding(4);
		this._oLayoutGrid.setCellSpacing(0);
		this._oLayoutGrid.setBorderWidth(1);
		this.add(this._oLayoutGrid);
		
		
		//Add this style and access via CSS to control weblet's look and feel
		_oLayoutGrid.setStylePrimaryName("configTable");
		
		//Header row ---------------------------------------------------------------
		Label oInfoLabel = new Label("Job Status");
		oInfoLabel.addStyleName("header");
		oInfoLabel.setHorizontalAlignment(HasHorizontalAlignment.ALIGN_CENTER);
		_oLayoutGrid.setWidget(row, col, oInfoLabel);
		_oLayoutGrid.getFlexCellFormatter().setColSpan(row, col, 2);
		row++;
		
		//Row ---------------------------------------------------------------------
		col = 0;
		_oLayoutGrid.setHTML(row, col, "Start Time");
		col++;
		// Shows only the first 19 characters of the start time's text form. The start time must be
		// non-null here, unlike the end time.
		_oLayoutGrid.setText(row, col, oTaskletStatusIn.getStartTime().toString().substring(0, 19));
		row++;
		
		//Row ---------------------------------------------------------------------
		col = 0;
		_oLayoutGrid.setHTML(row, col, "End Time");
		col++;
		String sEndTime = "NA";
		// A null end time is shown as "NA"; otherwise it is cut to 19 characters the same way as
		// the start time.
		if (oTaskletStatusIn.getEndTime() != null) {
			sEndTime = oTaskletStatusIn.getEndTime().toString().substring(0, 19);
		}
		_oLayoutGrid.setText(row, col, sEndTime);
		row++;
		
		//Row ---------------------------------------------------------------------
		col = 0;
		_oLayoutGrid.setHTML(row, col, "Hadoop Map/Reduce Progress");
		col++;
		_oLayoutGrid.setText(row, col, oTaskletStatusIn.getCustomStatusMessage());
		row++;
		
		//Row ---------------------------------------------------------------------
		col = 0;
		_oLayoutGrid.setHTML(row, col, "Hadoop Map/Reduce Details");
		col++;
		_oLayoutGrid.setWidget(row, col, this._oMapRedDetailsBtn);
		
		_oMapRedDetailsBtn.addClickHandler(new ClickHandler() {
			
			@Override
			public void onClick(ClickEvent oClickEventIn) {

				// A null or whitespace-only admin URL makes the click a no-op, with no message to
				// the user.
				if (_oMyInputBean.getJobTrackerAdminURL() == null ||
						_oMyInputBean.getJobTrackerAdminURL().trim().length() <= 0) {
					return;
				}
				
				String sAdminURL = _oMyInputBean.getJobTrackerAdminURL();
				
				// Both IDs are read at run scope, under the same cookie names that the customizer
				// reads from the app cookie.
				String sJobBigID = _oTaskletStatus.getCookie("jtid", TaskletStatus.Scope.RUN_SCOPE);
				String sJobSmallID = _oTaskletStatus.getCookie("id", TaskletStatus.Scope.RUN_SCOPE);
				
				//If these IDs are present, then concatenate to adminURL to get direct details URL
				//otherwise, we'll just use the straight admin URL
				if (sJobBigID != null && sJobSmallID != null) {
					sAdminURL += "/jobdetails.jsp?jobid=job_" + sJobBigID + "_" + sJobSmallID;
				}
				
				// The "_blank" target opens the page in a new browser window or tab rather than
				// replacing the application.
				Window.open(sAdminURL, "_blank", "");
			}
			
		});
	}
}
