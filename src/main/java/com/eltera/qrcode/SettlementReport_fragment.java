package com.eltera.qrcode;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.eltera.data.ListAdapter;
import com.eltera.data.StateReport;
import com.eltera.db.Dbase;
import com.eltera.sip.R;

import java.util.ArrayList;

/**
 * One tab of the officials' all-India report: every state of the stored qrcode_report with its
 * amount (tab 0), QR code count (tab 1) or mobile number count (tab 2). A row opens that state's
 * stockist-wise report.
 */
public class SettlementReport_fragment extends Fragment {

    private static final String ARG_POSITION = "position";

    public static SettlementReport_fragment newInstance(int position) {
        SettlementReport_fragment fragment = new SettlementReport_fragment();
        Bundle args = new Bundle();
        args.putInt(ARG_POSITION, position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.settlement_report_fragment, container, false);
        // Dbase.getStateAmount and ResellerWiseReport count the modes 1 (amount), 2 (QR code)
        // and 3 (mobile number) from 1, the tabs from 0.
        final int mode = getArguments().getInt(ARG_POSITION) + 1;
        Dbase db = new Dbase(getActivity());
        final ArrayList<StateReport> list = new ArrayList<StateReport>();
        for (String state : db.getState("")) {
            StateReport report = new StateReport();
            report.state = state;
            report.value = db.getStateAmount(mode, state, "");
            list.add(report);
        }
        ListView listView = (ListView) view.findViewById(R.id.list_state);
        listView.setAdapter(new ListAdapter(getActivity(), list));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
                Intent intent = new Intent(getActivity(), ResellerWiseReport.class);
                intent.putExtra("Type", mode);
                intent.putExtra("DistrictName", list.get(position).state);
                startActivity(intent);
            }
        });
        return view;
    }
}
