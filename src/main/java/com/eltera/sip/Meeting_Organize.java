/*
 * Creates a new meeting. The form starts with today's date, and a picker can change it to today or
 * a later day. Submit requires a date and an agenda and stamps the current time. AsyncMeeting then
 * sends the participants, agenda, date, that timestamp and the stored login and stockist ids to
 * the server. The screen closes on a positive result.
 */
package com.eltera.sip;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Toast;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

public class Meeting_Organize extends AppCompatActivity {

    Button button_submit;

    EditText meeting_agenda, et_date, et_participants, et_meeting_location;

    private int _count=0;
    /**
     * Today's date, used as the picker's starting point. month is 0-based, as Calendar gives it.
     */
    private int day1,month,year;
    SharedPreferences sharedPreferences;
    String logid = "";
    String stokistlevelid = "";
    String  stockistid = "";

    /**
     * Numeric forms of the stored ids. An empty preference leaves the value at 0.
     */
    int logida ,stockistida,stokistlevelida;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meeting__organize);

        button_submit = (Button) findViewById(R.id.button_submit);
        et_date = (EditText) findViewById(R.id.meeting_date);
        et_meeting_location= (EditText) findViewById(R.id.meeting_location);
        et_participants = (EditText) findViewById(R.id.participants);
        meeting_agenda = (EditText) findViewById(R.id.meeting_agenda);


        final Calendar c = Calendar.getInstance();
        day1 = c.get(Calendar.DAY_OF_MONTH);
        month = c.get(Calendar.MONTH);
        year = c.get(Calendar.YEAR);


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





        // The meeting date defaults to today, unpadded and in the same format the picker writes.
        // Month index 2 and day 5 give "year-3-5".
        et_date.setText(year + "-" + (month + 1) + "-" + day1);


        button_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Only the date and agenda are required, so participants may be sent empty.
                if (et_date.getText().toString().trim().isEmpty())
                {
                    Toast.makeText(Meeting_Organize.this, "Please select meeting date", Toast.LENGTH_SHORT).show();
                }

                else if (meeting_agenda.getText().toString().trim().isEmpty())
                {
                    Toast.makeText(Meeting_Organize.this, "Please enter meeting agenda", Toast.LENGTH_SHORT).show();
                }

                else
                {

                    DateFormat dateFormat = null;
                    try {
                        // The submission time, passed to the task as params[0] and sent separately
                        // from the chosen meeting date.
                        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    }catch (Exception e)
                    {
                        e.getMessage();
                    }

                    Date date = new Date();
                    String datetime = dateFormat.format(date);

                    new Meeting_Organize.AsyncMeeting().execute(datetime);
                }


            }
        });

        et_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog();
            }

        });

    }

    private void dialog()
    {
        DatePickerDialog datePickerDialog = new DatePickerDialog(Meeting_Organize.this,listerner,year,month,day1);
        // A minimum of now minus one second keeps today selectable while blocking earlier days.
        datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        datePickerDialog.show();


    }

    DatePickerDialog.OnDateSetListener listerner = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
            // DatePicker months are 0-based, hence the +1, with no zero-padding.
            et_date.setText(new StringBuilder().append(year).append("-").append(month+1).append("-").append(dayOfMonth));
        }
    };



    public class AsyncMeeting extends AsyncTask<String, JSONObject, Integer> {

        int result_id;
        ProgressDialog pd;
        String error = "";
        String deviceModel = Build.MODEL + "-" + Build.DEVICE;
        int version = 58;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(Meeting_Organize.this);
            pd.setMessage("Loading... please wait");
            pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pd.show();
            pd.setCancelable(false);

        }

        @Override
        protected Integer doInBackground(String... params) {
            final RestAPI api = new RestAPI(Meeting_Organize.this);

            try {
                // The arguments go in this order: login id, participants, agenda, meeting date,
                // submission time, level id, then stockist id. The server's integer "Value" is the
                // result, and it stays 0 if an exception occurs.
                result_id = api.insert_meeting_details(logida,et_participants.getText().toString().trim(),meeting_agenda.getText().toString().trim(),et_date.getText().toString().trim(),params[0],stokistlevelida,stockistida).getInt("Value");

            } catch (Exception e) {
                e.printStackTrace();
                // String.valueOf turns a null message into "null", so any exception leaves error
                // non-empty.
                error = String.valueOf(e.getMessage());
            }
            return result_id;

        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
            pd.dismiss();

            // The screen closes only when there was no error and the value is positive. An error
            // shows a toast with its message, and a value of 0 or less with no error shows
            // nothing.
            if (error.equals("")) {
                if (integer > 0) {
                    Toast.makeText(Meeting_Organize.this, "submitted successfully", Toast.LENGTH_SHORT).show();
                    pd.dismiss();

                    finish();
                }

            }else if (!error.equals("")) {
                Toast.makeText(Meeting_Organize.this, "Oops !! Something went Wrong .." + error, Toast.LENGTH_SHORT).show();
                pd.dismiss();

            }


        }
    }
}
