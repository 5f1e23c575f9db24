// TEMPORARY, issue-12 branch only: an empty placeholder for com.dravitec.activity.service.ServiceOrderOKActivity, a screen of issue 13's area
// that is not in this branch's build yet, so that the order/payment screens that start it compile
// here. Delete this folder (stubs/pending-issue-12) when issue 13's branch is merged.
package com.dravitec.activity.service;

import android.app.Activity;

public class ServiceOrderOKActivity extends Activity {
}
