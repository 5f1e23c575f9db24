// TEMPORARY, issue-12 branch only: an empty placeholder for com.dravitec.activity.TrainFieldMapActivity, a screen of issue 8's area
// that is not in this branch's build yet, so that the order/payment screens that start it compile
// here. Delete this folder (stubs/pending-issue-12) when issue 8's branch is merged.
package com.dravitec.activity;

import android.app.Activity;

public class TrainFieldMapActivity extends Activity {
}
