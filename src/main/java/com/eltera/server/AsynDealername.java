/*
 * AsyncTask that takes no input and yields an ArrayList of Dealername; its background step creates
 * a JSONParser and returns the dealerlist field as it stands, which starts as null.
 */
package com.eltera.server;

import android.os.AsyncTask;

import com.eltera.data.Dealername;
import com.eltera.sip.JSONParser;

import java.util.ArrayList;

import org.json.JSONObject;

public class AsynDealername extends AsyncTask<Void, JSONObject, ArrayList<Dealername>> {
    public AsynDealername() {
        super();
    }
    ArrayList<Dealername> dealerlist = null;
    JSONObject jsonObj = null;

    @Override
    protected ArrayList<Dealername> doInBackground(Void... voids) {
        JSONParser jParser = new JSONParser();

        return dealerlist;

    }
}
