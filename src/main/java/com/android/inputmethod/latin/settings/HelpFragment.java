/*
 * Presents a help screen with three question-and-answer categories and a feedback entry.
 * onCreateView wires the four rows to this fragment as click listener and loads each category's
 * questions and answers from paired string-array resources. onClick then sends the chosen
 * category's title and both lists to HelpQAActivity as intent extras under the keys declared here,
 * or opens an email composer for feedback. A single isClick flag lets only one tap through until
 * the fragment pauses, so a fast double tap does not start two screens, and each navigation also
 * logs an analytics event.
 */
package com.android.inputmethod.latin.settings;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.talvazo.inputmethod.event.AnalyseEvent;
import com.jallalix.inputmethod.R;

import java.util.ArrayList;
import java.util.Collections;

/**
 * @desc : 帮助与反馈设置界面
 */
public class HelpFragment extends Fragment implements View.OnClickListener {
    //用于传入帮助列表(单个)的具体信息, 参数包括问答列表+页面标题
    public static final String HELP_QUESTION_LIST = "question_list";
    /**
     * HelpQAActivity reads this with getStringArrayListExtra and pairs answer i with question i,
     * so both lists must line up by index.
     */
    public static final String HELP_ANSWER_LIST = "answer_list";
    /**
     * The title sent under this key is also what HelpQAActivity compares against the emoji
     * category string to decide on its font button, so the emoji case must send exactly that
     * resource.
     */
    public static final String HELP_CATEGORY_NAME = "help_category_name";
    //帮助主页面
    private LinearLayout emojiBtn;
    private LinearLayout securityBtn;
    private LinearLayout otherBtn;
    private LinearLayout feedbackBtn;

    //emoji的问答列表
    private ArrayList<String> emojiQuestionsList = new ArrayList<>();
    /**
     * Each category keeps its questions and answers in two lists whose indexes line up, filled
     * from resource arrays in initQA.
     */
    private ArrayList<String> emojiAnswersList = new ArrayList<>();
    //安全的问答列表
    private ArrayList<String> securityQuestionsList = new ArrayList<>();
    private ArrayList<String> securityAnswersList = new ArrayList<>();
    //其他的问答列表
    private ArrayList<String> otherQuestionsList = new ArrayList<>();
    private ArrayList<String> otherAnswersList = new ArrayList<>();
    /**
     * Blocks repeat taps. The first tap sets this flag and onPause clears it; the feedback path,
     * when it shows its toast instead of leaving, clears it too.
     */
    private boolean isClick = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.help_setting_fragment, container, false);
        //初始化按钮
        emojiBtn = view.findViewById(R.id.help_emoji_btn);
        securityBtn = view.findViewById(R.id.help_security_btn);
        otherBtn = view.findViewById(R.id.help_other_btn);
        feedbackBtn = view.findViewById(R.id.help_feedback_btn);

        //设置点击事件
        emojiBtn.setOnClickListener(this);
        securityBtn.setOnClickListener(this);
        otherBtn.setOnClickListener(this);
        feedbackBtn.setOnClickListener(this);

        //初始化问答
        initQA();
        return view;
    }

    //初始化问答列表
    private void initQA() {
        // The lists are fields that outlive the view, so clearing first makes a second
        // onCreateView replace the entries rather than append duplicates.
        emojiQuestionsList.clear();
        emojiAnswersList.clear();
        securityQuestionsList.clear();
        securityAnswersList.clear();
        otherQuestionsList.clear();
        otherAnswersList.clear();
        //emoji问题
        String[] emojiQuestions = getResources().getStringArray(R.array.questions_emoji_list);
        String[] emojiAnswers = getResources().getStringArray(R.array.answers_emoji_list);
        // Collections.addAll copies in resource order, so a category's question and answer arrays
        // must have the same length and order.
        Collections.addAll(emojiQuestionsList, emojiQuestions);
        Collections.addAll(emojiAnswersList, emojiAnswers);
        //security问题
        String[] securityQuestions = getResources().getStringArray(R.array.questions_security_list);
        String[] securityAnswers = getResources().getStringArray(R.array.answers_security_list);
        Collections.addAll(securityQuestionsList, securityQuestions);
        Collections.addAll(securityAnswersList, securityAnswers);
        //其他类别问题
        String[] otherQuestions = getResources().getStringArray(R.array.questions_other_list);
        String[] otherAnswers = getResources().getStringArray(R.array.answers_other_list);
        Collections.addAll(otherQuestionsList, otherQuestions);
        Collections.addAll(otherAnswersList, otherAnswers);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing happens when a started activity covers this screen, so clearing the flag here
        // makes the rows tappable again after the user returns.
        isClick = false;
    }

    @Override
    public void onClick(View v) {
        // The flag is set before the switch, so a view id matched by no case also blocks later
        // taps until the next pause.
        if (isClick) {
            return;
        } else {
            isClick = true;
        }
        switch (v.getId()) {
            case R.id.help_emoji_btn:
                //加入到问题页面需要设置问题的标题的问题和答案
                if (emojiQuestionsList != null && emojiAnswersList != null) {
                    Intent emojiIntent = new Intent();
                    emojiIntent.setClass(getActivity(), HelpQAActivity.class);
                    //设置标题
                    emojiIntent.putExtra(HELP_CATEGORY_NAME, getResources().getString(R.string.help_setting_fragment_emoji));
                    //设置问题和答案
                    emojiIntent.putStringArrayListExtra(HELP_QUESTION_LIST, emojiQuestionsList);
                    emojiIntent.putStringArrayListExtra(HELP_ANSWER_LIST, emojiAnswersList);
                    startActivity(emojiIntent);
                    // The event is logged only after startActivity returns without throwing.
                    AnalyseEvent.LogEvent(v.getContext(), "AppPage", "Help & Feedback", "Emoji_Help");
                }
                break;
            case R.id.help_security_btn:
                if (securityQuestionsList != null && securityAnswersList != null) {
                    Intent securityIntent = new Intent();
                    securityIntent.setClass(getActivity(), HelpQAActivity.class);
                    //设置标题
                    securityIntent.putExtra(HELP_CATEGORY_NAME, getResources().getString(R.string.help_setting_fragment_security));
                    //设置问题和答案
                    securityIntent.putStringArrayListExtra(HELP_QUESTION_LIST, securityQuestionsList);
                    securityIntent.putStringArrayListExtra(HELP_ANSWER_LIST, securityAnswersList);
                    startActivity(securityIntent);
                    AnalyseEvent.LogEvent(v.getContext(), "AppPage", "Help & Feedback", "Emoji_Security");
                }
                break;
            case R.id.help_other_btn:
                if (otherQuestionsList != null && otherAnswersList != null) {
                    Intent otherIntent = new Intent();
                    otherIntent.setClass(getActivity(), HelpQAActivity.class);
                    //设置标题
                    otherIntent.putExtra(HELP_CATEGORY_NAME, getResources().getString(R.string.help_setting_fragment_other));
                    //设置问题和答案
                    otherIntent.putStringArrayListExtra(HELP_QUESTION_LIST, otherQuestionsList);
                    otherIntent.putStringArrayListExtra(HELP_ANSWER_LIST, otherAnswersList);
                    startActivity(otherIntent);
                    AnalyseEvent.LogEvent(v.getContext(), "AppPage", "Help & Feedback", "Emoji_Other");
                }
                break;
            case R.id.help_feedback_btn:
                try {
                    AnalyseEvent.LogEvent(getActivity(), "AppPage"
                            , "Feedback"
                            , getResources().getString(R.string.send_feedback));
                    // startActivity throws when no app can handle this intent, which sends control
                    // to the catch below.
                    Intent i = new Intent(Intent.ACTION_SENDTO);
                    i.setData(Uri.parse(getResources().getString(R.string.setting_feedback_email_address)));
                    i.putExtra(Intent.EXTRA_SUBJECT
                            , getResources().getString(R.string.setting_feedback_email_title));
                    //邮件正文设置为空
                    i.putExtra(Intent.EXTRA_TEXT, "");
                    startActivity(i);
                    AnalyseEvent.LogEvent(v.getContext(), "AppPage", "Help & Feedback", "Emoji_Feedback");
                } catch (Exception e) {
                    // Showing the toast keeps this screen in front, so onPause will not run to
                    // clear isClick; resetting it here keeps the feedback row usable.
                    Toast.makeText(getActivity(), "There is no E-mail Client.", Toast.LENGTH_SHORT).show();
                    isClick = false;
                }
                break;
        }
    }
}
