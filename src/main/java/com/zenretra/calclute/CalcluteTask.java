/*
 * Runs one or two Calculation objects on a worker thread while a spinner dialog is shown, then
 * starts the given Intent. With a second Calculation it also builds a MultiCalcultion, scores the
 * pair's similarity, writes comparison rows, and hands the score to the context. In that
 * two-calculation case the context must be a ConpleTest. The Double result is fixed at 100.0 and
 * is only printed.
 */
package com.zenretra.calclute;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.TextView;

import com.zenretra.personalitytest.ConpleTest;
import com.zenretra.personalitytest.R;

public class CalcluteTask extends AsyncTask<String, TextView, Double> {
    ProgressDialog mDlg;
    Context context;
    Calculation cal;
    Calculation cal2;
    Intent intent;

    public CalcluteTask(Context context, Calculation cal, Intent intent) {
        this.context = context;
        this.cal = cal;
        this.cal2 = null;
        this.intent = intent;
        // The dialog is created here but only shown in onPreExecute, so the Context must be one
        // that can host a dialog.
        mDlg = new ProgressDialog(context);
    }

    public CalcluteTask(Context context, Calculation cal, Calculation cal2,
            Intent intent) {
        this.context = context;
        this.cal = cal;
        this.cal2 = cal2;
        this.intent = intent;
        mDlg = new ProgressDialog(context);
    }

    @Override
    protected Double doInBackground(String... params) {
        cal.Run();
        if( cal2 != null ){
            cal2.Run();
            MultiCalcultion multiCal = new MultiCalcultion(cal , cal2);
            int simi = multiCal.GetSimilarity();
            // Opens the database on this worker thread and writes the same/different rows before
            // the score is passed on.
            multiCal.GetComparePersonality(context);
            ((ConpleTest)context).AddUserInfoData(simi);
        }
        return 100.0;

    }

    @Override
    protected void onPostExecute(Double result) {
        super.onPostExecute(result);
        System.out.println("postExecute---double---"+result);
        // The next activity is started before the dialog is dismissed.
        context.startActivity(intent);
        mDlg.dismiss();
    }

    @Override
    protected void onPreExecute() {
        System.out.println("pretExecute------");
        super.onPreExecute();

        mDlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mDlg.setMessage(context.getResources().getString(R.string.status_calculate));
        mDlg.setIndeterminate(false);
        mDlg.show();
    }
    
    @Override
    protected void onProgressUpdate(TextView... values) {
        super.onProgressUpdate(values);
    }

}
