/*
 * Shows one quiz question with up to four option rows, grades taps on them and paints the result.
 * setQuestion must be called first. It stores the question, resets the click lock and the
 * multi-select set, and lays out the rows for type 1, type 2 (picks collected until a submit
 * button is tapped) or type 3 (two rows, 对 and 错). It then either reveals the answer in study mode
 * or clears all marks. onClick routes each tap by type to one of the two judgeAnswer methods,
 * which notify the QuestionCallback through blockListener and paint rows through showRightCheck
 * and showErrorCheck. The showResult flag, set once a result is drawn, makes further taps do
 * nothing until setQuestion runs again.
 */
package com.dravitec.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravitec.R;
import com.dravitec.callback.QuestionCallback;
import com.dravitec.util.ImageLoader;
import com.dravitec.util.CenteredImageSpan;
import com.dravitec.entity.QuestionBase;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

public class KAQuestionView<T extends QuestionBase> extends LinearLayout
		implements View.OnClickListener {
	private TextView optionaContent, optionbContent, optioncContent,
			optiondContent, subjectContent, subjectExplain, optiona, optionb,
			optionc, optiond, muxSubmit;
	private RelativeLayout optionaLayout, optionbLayout, optioncLayout,
			optiondLayout;
	private T question;
	/**
	 * When true, setQuestion shows the answer and explanation at once and locks the view against
	 * taps.
	 */
	private boolean modeStudy = false;
	/**
	 * Click lock: set when a result is painted or in study mode. onClick returns early while it is
	 * true, and setQuestion lowers it again for a new question outside study mode.
	 */
	private boolean showResult = false;
	private LinearLayout subjectExplainLayout;
	private ImageView subjectImage;
	/**
	 * Letters picked so far on a type 2 question, kept in pick order. setQuestion empties it, and
	 * a submit compares it against the answer.
	 */
	private Set<String>  muxAnswer=new LinkedHashSet<String>(4);
	QuestionCallback<T> listener;
	
	public KAQuestionView(Context context) {
		super(context);
		initView();
	}

	public KAQuestionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public KAQuestionView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	@SuppressLint("21")
	public KAQuestionView(Context context, AttributeSet attrs, int defStyleAttr,
			int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initView();
	}

	/**
	 * Reports a graded answer. A wrong one also opens the explanation panel. Then, if a listener
	 * is set, a correct answer goes to onQuestionLoaded and a wrong one to onQuestionChanged.
	 */
	private void blockListener(boolean correct) {
		if (!correct) {
			subjectExplainLayout.setVisibility(View.VISIBLE);
			subjectExplain.setText(question.getQuestionExplain());
		}

		if (listener != null)
			if (correct)
				listener.onQuestionLoaded(question);
			else
				listener.onQuestionChanged(question);
	}

	/**
	 * Inflates the question layout into this view, caches its child views and routes taps on the
	 * four option rows and the submit button to onClick. Every constructor calls it, so the cached
	 * views are looked up before any other method runs.
	 */
	private void initView() {
		LayoutInflater.from(getContext()).inflate(R.layout.ka_view_question,
				this, true);
		subjectContent = (TextView) findViewById(R.id.subject_content);
		subjectImage = (ImageView) findViewById(R.id.subject_image);
		optionaLayout = (RelativeLayout) findViewById(R.id.optiona_layout);
		optiona = (TextView) findViewById(R.id.optiona);
		optionaContent = (TextView) findViewById(R.id.optiona_content);
		optionbLayout = (RelativeLayout) findViewById(R.id.optionb_layout);
		optionb = (TextView) findViewById(R.id.optionb);
		optionbContent = (TextView) findViewById(R.id.optionb_content);
		optioncLayout = (RelativeLayout) findViewById(R.id.optionc_layout);
		optionc = (TextView) findViewById(R.id.optionc);
		optioncContent = (TextView) findViewById(R.id.optionc_content);
		optiondLayout = (RelativeLayout) findViewById(R.id.optiond_layout);
		optiond = (TextView) findViewById(R.id.optiond);
		optiondContent = (TextView) findViewById(R.id.optiond_content);
		muxSubmit = (TextView) findViewById(R.id.mux_submit);

		subjectExplainLayout = (LinearLayout) findViewById(R.id.subject_explain_layout);
		subjectExplain = (TextView) findViewById(R.id.subject_explain);

		optionaLayout.setOnClickListener(this);
		optionbLayout.setOnClickListener(this);
		optioncLayout.setOnClickListener(this);
		optiondLayout.setOnClickListener(this);
		muxSubmit.setOnClickListener(this);
	}

	// 多选
	private void judgeAnswer() {
		// The answer is a comma-separated letter list matched without trimming, so "A,C" gives the
		// set {A, C}. The selection passes only if it holds every answer letter and no extra ones:
		// {A, C} passes, while {A} or {A, B, C} fails.
		String []array = question.getAnswer().split(",");
		Set<String> answer = new HashSet<String>(Arrays.asList(array));
		if (muxAnswer.containsAll(answer) && muxAnswer.size()==answer.size()){
			blockListener(true);
			showMuxAnswer(answer, null);
		}else {
			// The callback runs before the rows are repainted. On a wrong submit the live
			// selection set is handed over, so showMuxAnswer can strip it down to the wrong picks.
			blockListener(false);
			showMuxAnswer(answer, muxAnswer);
		}
	}

	//单选
	private void judgeAnswer(String key) {
		// Single-choice and 对/错 answers are compared as exact strings. On a miss the stored answer
		// is painted green and the tapped key red.
		if (question.getAnswer().equals(key)) {
			blockListener(true);
			showSigleAnswer(key, key);
		} else {
			blockListener(false);
			showSigleAnswer(question.getAnswer(), key);
		}
	}

	/**
	 * Puts every row back to its unmarked look: the letter in the badge, the default background
	 * and grey option text. Both branches of setQuestion call it before any marks are drawn, so
	 * marks from an earlier question never carry over.
	 */
	private void recoveryCheck() {
		optiona.setText("A");
		optionb.setText("B");
		optionc.setText("C");
		optiond.setText("D");
		optiona.setBackgroundResource(R.drawable.ka_question_default_bg);
		optionaContent.setTextColor(Color.argb(255, 100, 100, 100));
		optionb.setBackgroundResource(R.drawable.ka_question_default_bg);
		optionbContent.setTextColor(Color.argb(255, 100, 100, 100));
		optionc.setBackgroundResource(R.drawable.ka_question_default_bg);
		optioncContent.setTextColor(Color.argb(255, 100, 100, 100));
		optiond.setBackgroundResource(R.drawable.ka_question_default_bg);
		optiondContent.setTextColor(Color.argb(255, 100, 100, 100));
	}

	/**
	 * Marks one row as a wrong pick with a red badge, no letter and red option text. Keys 对 and 错
	 * share rows A and B, which is how type 3 questions reuse the first two rows; any other key
	 * leaves the view unchanged.
	 */
	private void showErrorCheck(String key) {
		switch (key) {
		case "A":
		case "对":
			optiona.setText("");
			optiona.setBackgroundResource(R.drawable.ka_check_error);
			optionaContent.setTextColor(Color.argb(255, 247, 76, 49));
			break;
		case "B":
		case "错":
			optionb.setBackgroundResource(R.drawable.ka_check_error);
			optionb.setText("");
			optionbContent.setTextColor(Color.argb(255, 247, 76, 49));
			break;
		case "C":
			optionc.setBackgroundResource(R.drawable.ka_check_error);
			optionc.setText("");
			optioncContent.setTextColor(Color.argb(255, 247, 76, 49));
			break;
		case "D":
			optiond.setBackgroundResource(R.drawable.ka_check_error);
			optiond.setText("");
			optiondContent.setTextColor(Color.argb(255, 247, 76, 49));
			break;
		}
	}

	//显示多选题答案
	private void showMuxAnswer(Set<String> answer,Set<String> errorAnswer){
		// Setting the lock here also stops further toggling of the multi-select rows.
		showResult = true;
		muxSubmit.setVisibility(View.GONE);
		// Every correct letter is painted green and removed from errorAnswer, which is edited in
		// place, so only wrong picks remain. Example: answer {A, C} with picks {A, B} paints A and
		// C green, leaves {B} and paints B red.
		for (String key : answer) {
			showRightCheck(key);
			if (errorAnswer!=null && errorAnswer.contains(key))
				errorAnswer.remove(key);
		}
		if (errorAnswer!=null && errorAnswer.size()>0)
			for (String key : errorAnswer){
				showErrorCheck(key);
			}
	}
	
	/**
	 * Marks one row green and clears its letter. onClick also uses it for a type 2 pick before
	 * submit, so a picked row and a correct row look the same until the answer is judged.
	 */
	private void showRightCheck(String key) {
		switch (key) {
			case "A":
			case "对":
				optiona.setBackgroundResource(R.drawable.ka_check_green_yes);
				optiona.setText("");
				optionaContent.setTextColor(Color.argb(255, 62, 195, 129));
				break;
			case "B":
			case "错":
				optionb.setBackgroundResource(R.drawable.ka_check_green_yes);
				optionb.setText("");
				optionbContent.setTextColor(Color.argb(255, 62, 195, 129));
				break;
			case "C":
				optionc.setBackgroundResource(R.drawable.ka_check_green_yes);
				optionc.setText("");
				optioncContent.setTextColor(Color.argb(255, 62, 195, 129));
				break;
			case "D":
				optiond.setBackgroundResource(R.drawable.ka_check_green_yes);
				optiond.setText("");
				optiondContent.setTextColor(Color.argb(255, 62, 195, 129));
				break;
		}
	}

	/**
	 * The correct row is always painted; the selected row is painted red only when it differs.
	 */
	private void showSigleAnswer(String answer, String selected) {
		showResult = true;
		if (answer.equals(selected)) {
			showRightCheck(answer);
		} else {
			showRightCheck(answer);
			showErrorCheck(selected);
		}
	}

	/**
	 * Hands the question image to ImageLoader.recycle, and does nothing if the image view was not
	 * found.
	 */
	public void clearMemoryBitmap() {
		if (subjectImage != null)
			ImageLoader.recycle(subjectImage);
	}

	public T getQuestion() {
		return question;
	}

	/**
	 * Returns true when there is no image view or the image is visible, so false means the image
	 * view exists but is hidden.
	 */
	public boolean isImageShow() {
		if (subjectImage == null
				|| subjectImage.getVisibility() == View.VISIBLE)
			return true;
		else
			return false;
	}

	public boolean isModeStudy() {
		return modeStudy;
	}

	@Override
	public void onClick(View v) {
		// Once a result is shown, taps are ignored until setQuestion resets the lock. question is
		// dereferenced after this point, so a question must be set before the first unlocked tap.
		if (showResult)
			return;
		else {
			int type = question.getType();
			switch (v.getId()) {
				case R.id.mux_submit:
					judgeAnswer();
					break;
				case R.id.optiona_layout:
					// Type 1 grades the tap at once. Type 2 toggles the letter in muxAnswer,
					// restoring the default look on removal and painting the row green on
					// selection. Type 3 maps row A to 对.
					if (type == 1)
						judgeAnswer("A");
					else if (type == 2) {
						if (muxAnswer.contains("A")){
							optiona.setText("A");
							optiona.setBackgroundResource(R.drawable.ka_question_default_bg);
							optionaContent.setTextColor(Color.argb(255, 100, 100, 100));
							muxAnswer.remove("A");
						}else {
							muxAnswer.add("A");
							showRightCheck("A");
						}
					} else if (type == 3)
						judgeAnswer("对");
					break;
				case R.id.optionb_layout:
					// Same three-way handling as row A, with row B standing for 错 on type 3
					// questions.
					if (type == 1)
						judgeAnswer("B");
					else if (type == 2) {
						if (muxAnswer.contains("B")){
							optionb.setText("B");
							optionb.setBackgroundResource(R.drawable.ka_question_default_bg);
							optionbContent.setTextColor(Color.argb(255, 100, 100, 100));
							muxAnswer.remove("B");
						}else {
							muxAnswer.add("B");
							showRightCheck("B");
						}
					}
					else if (type == 3)
						judgeAnswer("错");
					break;
				case R.id.optionc_layout:
					// Rows C and D only react to types 1 and 2; setQuestion hides them for type 3.
					if (type == 1)
						judgeAnswer("C");
					else if (type == 2) {
						if (muxAnswer.contains("C")){
							optionc.setText("C");
							optionc.setBackgroundResource(R.drawable.ka_question_default_bg);
							optioncContent.setTextColor(Color.argb(255, 100, 100, 100));
							muxAnswer.remove("C");
						}else {
							muxAnswer.add("C");
							showRightCheck("C");
						}
					}
					break;
				case R.id.optiond_layout:
					if (type == 1)
						judgeAnswer("D");
					else if (type == 2) {
						if (muxAnswer.contains("D")){
							optiond.setText("D");
							optiond.setBackgroundResource(R.drawable.ka_question_default_bg);
							optiondContent.setTextColor(Color.argb(255, 100, 100, 100));
							muxAnswer.remove("D");
						}else {
							muxAnswer.add("D");
							showRightCheck("D");
						}
					}
					break;
			}
		}
	}

	/**
	 * Takes a raw QuestionCallback. blockListener is the only place the stored listener is called.
	 */
	public void setListener(QuestionCallback listener) {
		this.listener = listener;
	}

	public void setModeStudy(boolean modeStudy) {
		this.modeStudy = modeStudy;
	}

	public void setQuestion(T question) {
		int type;
		// The image is hidden only when a different question object arrives, so update() on the
		// same question keeps a shown image visible. showImage must be called to display the new
		// one.
		if (subjectImage != null && this.question != question)
			subjectImage.setVisibility(View.GONE);
		this.question = question;
		showResult = false;
		muxAnswer.clear();
		type = question.getType();
		// The header icon defaults to the type 1 drawable. Unknown types keep that icon and leave
		// the rows as they were.
		int icon = R.drawable.ka_icon_pro_type01;

		switch (type) {
			// Type 1 and type 2 set optioncLayout and optiondLayout back to visible, because a
			// type 3 question hides rows C and D.
			case 1:// 单选题
				optioncLayout.setVisibility(View.VISIBLE);
				optiondLayout.setVisibility(View.VISIBLE);
				optiona.setVisibility(View.VISIBLE);
				optionb.setVisibility(View.VISIBLE);
				optionc.setVisibility(View.VISIBLE);
				optiond.setVisibility(View.VISIBLE);
				optionaContent.setText(question.getOptionStra());
				optionbContent.setText(question.getOptionStrb());
				optioncContent.setText(question.getOptionStrc());
				optiondContent.setText(question.getOptionStrd());
				muxSubmit.setVisibility(View.GONE);
				break;
			case 2:// 多选题
				icon = R.drawable.ka_icon_pro_type03;
				optioncLayout.setVisibility(View.VISIBLE);
				optiondLayout.setVisibility(View.VISIBLE);
				optiona.setVisibility(View.VISIBLE);
				optionb.setVisibility(View.VISIBLE);
				optionc.setVisibility(View.VISIBLE);
				optiond.setVisibility(View.VISIBLE);
				optionaContent.setText(question.getOptionStra());
				optionbContent.setText(question.getOptionStrb());
				optioncContent.setText(question.getOptionStrc());
				optiondContent.setText(question.getOptionStrd());
				muxSubmit.setVisibility(View.VISIBLE);
				break;
			case 3:// 判断题
				icon = R.drawable.ka_icon_pro_type02;
				// Type 3 uses rows A and B with fixed 对/错 text and hides rows C and D.
				// recoveryCheck later puts the letters A and B back on their badges.
				optiona.setVisibility(View.VISIBLE);
				optionb.setVisibility(View.VISIBLE);
				muxSubmit.setVisibility(View.GONE);
				optionaContent.setText("对");
				optionbContent.setText("错");
				optioncLayout.setVisibility(View.GONE);
				optiondLayout.setVisibility(View.GONE);
				break;
			default:
				break;
		}

		WeakReference<Bitmap> navIcon = new WeakReference<Bitmap>(
				BitmapFactory.decodeResource(getResources(), icon));
		CenteredImageSpan span = new CenteredImageSpan(this.getContext(),
				navIcon.get());
		// The four placeholder characters are fully covered by the image span (start 0, end 4), so
		// the type icon is drawn in their place, followed by a space and the question content.
		SpannableString spString = new SpannableString("icon");
		spString.setSpan(span, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		subjectContent.setText(spString);
		subjectContent.append(" " + question.getContentStr());

		// Study mode clears old marks, shows the explanation and paints the stored answer as if it
		// were selected. showResult stays true, so taps do nothing.
		if (modeStudy) {
			showResult = true;
			recoveryCheck();
			subjectExplainLayout.setVisibility(View.VISIBLE);
			subjectExplain.setText(question.getQuestionExplain());
			switch (type) {
				case 1:
				case 3:
					// Passing the answer as both arguments makes showSigleAnswer paint only the
					// correct row.
					showSigleAnswer(question.getAnswer(),question.getAnswer());
					break;
				case 2:
					String []array = question.getAnswer().split(",");
					Set<String> answer = new HashSet<String>(Arrays.asList(array));
					// With null as the error set only the correct letters are painted, and the
					// submit button is hidden.
					showMuxAnswer(answer,null);

					break;
				default:
					break;
			}
		} else {
			// Outside study mode the explanation is hidden and all rows are reset for a fresh
			// answer.
			showResult = false;
			subjectExplainLayout.setVisibility(View.GONE);
			recoveryCheck();
		}
	}

	public void showImage() {
		// Loads the image only if the question has a URL and the image is still hidden, so
		// repeated calls do not reload it.
		if (!TextUtils.isEmpty(question.getImageUrl()) && subjectImage != null && subjectImage.getVisibility() == View.GONE) {
			subjectImage.setVisibility(VISIBLE);
			ImageLoader.displayImage(subjectImage, question.getImageUrl());
		}
	}
	
	/**
	 * Re-runs setQuestion with the current question, which redraws the rows and clears picks while
	 * keeping the image state. A question must already be set.
	 */
	public void update(){
		setQuestion(question);
	}
}
