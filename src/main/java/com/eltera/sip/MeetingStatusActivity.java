/*
 * Records how an existing meeting went. The MeetingDto passed in the "data" intent extra fills in
 * the agenda, date and participants. The user picks a held-in date, limited to today or earlier,
 * and types a summary. Submit checks that both are filled, then AsyncMeeting sends the meeting id,
 * login and stockist ids, summary and held-in date to the server. The screen closes when the
 * server returns a positive value.
 */
package com.eltera.sip;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Toast;

import com.eltera.data.MeetingDto;

import java.util.Calendar;

import org.json.JSONObject;

public class MeetingStatusActivity extends AppCompatActivity {
    EditText agendaEditText,dateEditText,parEditText,summaryEditText,onEditText;
    Button submitButton;
    /**
     * Today's date, used as the picker's starting date. month is 0-based, as Calendar and
     * DatePickerDialog use it.
     */
    private int day1,month,year;
    SharedPreferences sharedPreferences;
    String logid = "";
    String stokistlevelid = "";
    String  stockistid = "";

    /**
     * Numeric forms of the stored ids. Only non-empty strings are parsed, so an empty preference
     * leaves the value at 0.
     */
    int logida ,stockistida,stokistlevelida;


    MeetingDto meetingDto;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meeting_status);
        agendaEditText = findViewById(R.id.et_agenda);
        dateEditText = findViewById(R.id.et_date);
        parEditText = findViewById(R.id.et_par);
        summaryEditText = findViewById(R.id.et_summary);
        onEditText = findViewById(R.id.et_on);
        submitButton = findViewById(R.id.buttonSubmit);

        final Calendar c = Calendar.getInstance();
        day1 = c.get(Calendar.DAY_OF_MONTH);
        month = c.get(Calendar.MONTH);
        year = c.get(Calendar.YEAR);


        // The extra is expected to be present, since its id is read below and again when
        // submitting.
        meetingDto= (MeetingDto) getIntent().getSerializableExtra("data");
        sharedPreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        logid = sharedPreferences.getString("apploginid", "");
        stockistid = sharedPreferences.getString("stockiestid", "");
        stokistlevelid = sharedPreferences.getString("stockiestlevelid", "");

        if (!logid.isEmpty())
            logida = Integer.parseInt(logid);
        if (!stockistid.isEmpty())
            stockistida = Integer.parseInt(stockistid);
        if (!stokistlevelid.isEmpty())
            stokistlevelida = Integer.parseInt(stokistlevelid);





        // The fields are filled only for a meeting that has an id; otherwise they keep their
        // layout contents.
        if (meetingDto.getId()!=null)
        {
            agendaEditText.setText(meetingDto.getMeetingAgenda());
            dateEditText.setText(meetingDto.getMeetingDate());
            parEditText.setText(meetingDto.getParticipants());
        }

        onEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog();
            }

        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (onEditText.getText().toString().trim().isEmpty())
                {
                    Toast.makeText(MeetingStatusActivity.this, "Please select meeting held in date", Toast.LENGTH_SHORT).show();
                }

                 else if (summaryEditText.getText().toString().trim().isEmpty())
                {
                    Toast.makeText(MeetingStatusActivity.this, "Please enter meeting summary", Toast.LENGTH_SHORT).show();
                }

                else
                {
                    new AsyncMeeting().execute();
                }



            }
        });
    }
    private void dialog()
    {
        DatePickerDialog datePickerDialog = new DatePickerDialog(MeetingStatusActivity.this,listerner,year,month,day1);
        // Caps the picker at the current time, so the held-in date cannot lie in the future.
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        datePickerDialog.show();
    }

    DatePickerDialog.OnDateSetListener listerner = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {

            // DatePicker months are 0-based, hence the +1. Nothing is zero-padded, so month index
            // 2 and day 5 give "year-3-5".
            onEditText.setText(new StringBuilder().append(year).append("-").append(month+1).append("-").append(dayOfMonth));
        }
    };



    public class AsyncMeeting extends AsyncTask<String, JSONObject, Integer> {

        int result_id;
        ProgressDialog pd;
        String error = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(MeetingStatusActivity.this);
            pd.setMessage("Loading... please wait");
            pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pd.show();
            pd.setCancelable(false);

        }

        @Override
        protected Integer doInBackground(String... params) {
            final RestAPI api = new RestAPI(MeetingStatusActivity.this);

            try {
                // The server's integer "Value" becomes the result. If any exception occurs, the
                // result stays 0 and error holds the message.
                result_id = api.updateMeetingDetails(Integer.parseInt(meetingDto.getId()),logida,summaryEditText.getText().toString().trim(),onEditText.getText().toString().trim(),stockistida, stokistlevelida).getInt("Value");

            } catch (Exception e) {
                e.printStackTrace();
                // String.valueOf turns a null message into "null", so error is non-empty after any
                // exception.
                error = String.valueOf(e.getMessage());
            }
            return result_id;

        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
            pd.dismiss();

            // Only a positive value with no error closes the screen. A value of 0 or less with no
            // error shows nothing and leaves the form open.
            if (error.equals("")) {
                if (integer > 0) {
                    Toast.makeText(MeetingStatusActivity.this, "submitted successfully", Toast.LENGTH_SHORT).show();
                    pd.dismiss();

                    finish();
                }

            }else if (!error.equals("")) {
                Toast.makeText(MeetingStatusActivity.this, "Oops !! Something went Wrong .." + error, Toast.LENGTH_SHORT).show();
                pd.dismiss();

            }


        }
    }
}
