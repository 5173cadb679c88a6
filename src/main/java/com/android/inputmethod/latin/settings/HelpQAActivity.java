/*
 * Shows one help category's questions and answers as a list, taking the title and both lists from
 * the intent extras that HelpFragment sets. When either list is missing, no adapter is set and a
 * blank view is shown instead. The inner adapter reads the activity's list fields directly and, on
 * the first row of the emoji category on devices whose manufacturer string is exactly "samsung",
 * shows a button that asks for confirmation and then opens a store page for a font package. The
 * action bar home button closes the screen.
 */
package com.android.inputmethod.latin.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jallalix.inputmethod.R;

import java.util.ArrayList;

/**
 * @desc : 帮助问答列表界面
 */
public class HelpQAActivity extends Activity {
    private ListView listView;
    private ArrayList<String> questionList = new ArrayList<>();
    //答案列表
    private ArrayList<String> answerList = new ArrayList<>();

    private TextView blankView;
    private HelpQAAdapter adapter;

    private static final String SAMSUNG_PHONE_TAG = "samsung";
    private static final String FONT_DOWNLOAD_PACKAGE_NAME = "com.monotype.android.font.flipfont.develop.emojifont";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help_qa_activity);

        listView = findViewById(R.id.help_qa_activity_list_view);
        //如果问答列表没有数据的话显示一个默认页面
        blankView = findViewById(R.id.help_qa_activity_blank_view);

        //通过intent获取问题的标题，问题列表，答案列表
        if (getIntent() != null) {
            Intent intent = getIntent();
            // getStringArrayListExtra returns null when the key is absent; that null replaces the
            // empty initial list and leads to the blank view below.
            questionList = intent.getStringArrayListExtra(HelpFragment.HELP_QUESTION_LIST);
            answerList = intent.getStringArrayListExtra(HelpFragment.HELP_ANSWER_LIST);
            String category = intent.getStringExtra(HelpFragment.HELP_CATEGORY_NAME);

            //设置actionBar的title，显示是哪个模块
            if (category != null) {
                // The title set here is read back by the adapter to recognize the emoji category.
                getActionBar().setTitle(category);
            }

            if (questionList != null && answerList != null) {
                adapter = new HelpQAAdapter(this);
                listView.setAdapter(adapter);
            } else {
                blankView.setVisibility(View.VISIBLE);
            }
        } else {
            blankView.setVisibility(View.VISIBLE);
        }

        // Works with onOptionsItemSelected, which finishes the activity when the home item is
        // chosen.
        getActionBar().setHomeButtonEnabled(true);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * @ desc:帮助列表的适配器
     */
    private class HelpQAAdapter extends BaseAdapter {
        private Context context;
        private TextView answerTv;
        private TextView questionTv;
        private Button downloadBtn;//下载字体按钮

        public HelpQAAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            // The row count follows the question list, so answerList.get(position) in getView
            // needs at least as many answers as there are questions.
            return questionList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the row index itself instead of the question text.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.help_qa_list_item, null);
            }
            // Views are looked up on every call because there is no holder, and these fields keep
            // only the most recently bound row's views.
            downloadBtn = convertView.findViewById(R.id.help_list_download_font_btn);
            //仅当为Emoji类型、position为0、且为三星手机时才显示
            if (getActionBar().getTitle().equals(getResources().getString(R.string.help_setting_fragment_emoji))
                    && position == 0
                    && Build.MANUFACTURER.equals(SAMSUNG_PHONE_TAG)) {
                // String.equals is case-sensitive, so the manufacturer must match the lowercase
                // tag exactly.
                downloadBtn.setVisibility(View.VISIBLE);
                //设置点击事件
                downloadBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
                        // message
                        dialog.setMessage(R.string.goto_googleplay);
                        //negativeButton
                        dialog.setNegativeButton(android.R.string.no, null);
                        dialog.setPositiveButton(android.R.string.yes,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        try {
                                            Intent intent = new Intent();
                                            intent.setAction(Intent.ACTION_VIEW);
                                            // The first attempt pins the intent to one package; if
                                            // that app is missing, startActivity throws and the
                                            // catch retries the same URI without a package, so any
                                            // app that handles market URIs can open it.
                                            intent.setData(Uri.parse("market://details?id=" + FONT_DOWNLOAD_PACKAGE_NAME));
                                            intent.setPackage("com.android.vending");
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            startActivity(intent);
                                        } catch (Exception e) {
                                            try {
                                                Intent intent = new Intent();
                                                intent.setAction(Intent.ACTION_VIEW);
                                                intent.setData(Uri.parse("market://details?id=" + FONT_DOWNLOAD_PACKAGE_NAME));
                                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                startActivity(intent);
                                            } catch (Exception e2) {
                                                //google play 没有安装
                                                Toast.makeText(context, getResources().getString(R.string.no_market), Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    }
                                });
                        dialog.show();
                    }
                });
            } else {
                // Rows are recycled through convertView, so hiding the button explicitly keeps a
                // reused first row from showing it at other positions.
                downloadBtn.setVisibility(View.GONE);
            }

            questionTv = convertView.findViewById(R.id.help_qa_list_item_question_tv);
            answerTv = convertView.findViewById(R.id.help_qa_list_item_answer_tv);
            questionTv.setText(questionList.get(position));
            answerTv.setText(answerList.get(position));
            return convertView;
        }
    }
}
