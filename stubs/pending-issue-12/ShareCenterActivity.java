// TEMPORARY, issue-12 branch only: an empty placeholder for com.dravitec.activity.ShareCenterActivity, a screen of issue 13's area
// that is not in this branch's build yet, so that the order/payment screens that start it compile
// here. Delete this folder (stubs/pending-issue-12) when issue 13's branch is merged.
package com.dravitec.activity;

import android.app.Activity;

public class ShareCenterActivity extends Activity {
}
