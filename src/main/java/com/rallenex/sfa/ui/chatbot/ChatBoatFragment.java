/*
 * Runs a keyword chatbot screen. When the view is built, it loads the question, answer and keyword
 * columns of a cached spreadsheet into three parallel lists, shows a first bot message and wires
 * the send button. Each sent text is shown as a user bubble and then matched in this order: an
 * exact sheet question, a fixed set of greetings, then fixed words, with a reminder reply when
 * nothing matches. Most matches reply "Okay" and then ask the host HomeActivity to load another
 * fragment or start an activity. The host must therefore be a HomeActivity. The click handler
 * clears isMessageGot before each send, only the fixed-word branch sets it, and the final fallback
 * reads it.
 */
package com.rallenex.sfa.ui.chatbot;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rallenex.sfa.R;
import com.rallenex.sfa.ui.VideoWebViewActivity;
import com.rallenex.sfa.ui.contactus.ContactUsFragment;
import com.rallenex.sfa.ui.fragment.ProductFragment;
import com.rallenex.sfa.ui.fragment.SchemeAndPriceFragment;
import com.rallenex.sfa.ui.fragment.stock.StockFragment;
import com.rallenex.sfa.ui.home.HomeActivity;
import com.rallenex.sfa.ui.profile.ChangePasswordFragment;
import com.rallenex.sfa.utils.LogMgr;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

import jxl.Cell;
import jxl.Sheet;
import jxl.Workbook;

public class ChatBoatFragment extends Fragment {

    /**
     * Parallel lists: sheet row i (counting from 1) lands at index i-1 in each list, so a
     * question's reply is found by taking quotions.indexOf and reading answers at the same index.
     */
    ArrayList<String> quotions = new ArrayList<String>();
    ArrayList<String> answers = new ArrayList<String>();
    /**
     * Only the size of this list matters: the fixed-word loop in sendMessage runs its checks only
     * while the list is non-empty, and never reads its entries.
     */
    ArrayList<String> keywords = new ArrayList<String>();
    /**
     * Reset to false by the send click and set to true only when a fixed word matches; the
     * fallback reminder is sent while it is still false.
     */
    boolean isMessageGot = false;
    RecyclerView chatRecycler;
    ChatMessageAdapter chatMessageAdapter;
    EditText et_message;
    ImageView imgSend;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chat_bot, container, false);
        // initViews fills the lists before it builds the adapter, so the opening bubble can
        // already use the first answer.
        initViews(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The cast requires the fragment to be hosted by a HomeActivity; any other host fails with
        // a ClassCastException here.
        HomeActivity homeActivity = (HomeActivity) getActivity();
        homeActivity.setToolbarTitle(this.getString(R.string.app_name));
    }

    private void initViews(View view) {
        // Must come before the first ChatMessage is built, because that message reads answers.
        readXslx();

        chatRecycler = (RecyclerView) view.findViewById(R.id.chatRecycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        // Stacking from the end keeps a short conversation pinned to the bottom, next to the input
        // field, like a chat.
        layoutManager.setStackFromEnd(true);
        chatRecycler.setLayoutManager(layoutManager);

        // The first answer is also the reply to greetings further down; "Hi" when the sheet is
        // missing or empty.
        ChatMessage cm = new ChatMessage(answers.isEmpty() ? "Hi" : answers.get(0), false, false);
        ArrayList<ChatMessage> list = new ArrayList<ChatMessage>();
        list.add(cm);
        // The adapter keeps this same list object and appends each later message to it.
        chatMessageAdapter = new ChatMessageAdapter(getActivity(), list);
        chatRecycler.setAdapter(chatMessageAdapter);

        et_message = view.findViewById(R.id.et_message);
        imgSend = view.findViewById(R.id.imgSend);

        imgSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cleared before every send, so a match from an earlier message cannot suppress
                // the reminder for this one.
                isMessageGot = false;
                String message = et_message.getText().toString();
                sendMessage(message);
                // The field is cleared only after sendMessage has received the text.
                et_message.setText("");
            }
        });


    }

    // read questions, answers and keywords (columns 0-2, skipping the header row) from the cached xls file
    private void readXslx() {
        FileInputStream fis = null;
        Workbook workbook = null;
        try {
            // Expects the file at <cacheDir>/files/chatList.xls; nothing here creates it, so a
            // missing file ends up in the catch below.
            String filePath = getActivity().getCacheDir().getPath() + File.separator + "files" + File.separator + "chatList.xls";
            fis = new FileInputStream(new File(filePath));
            // jxl reads the older binary .xls format, not .xlsx.
            workbook = Workbook.getWorkbook(fis);
            Sheet sheet = workbook.getSheet(0);
            // The row count includes the header row, which the loops skip by starting at 1; for
            // example, 4 rows yield 3 entries per list.
            int rows = sheet.getRows();
            sheet.getColumns();

            StringBuilder sb = new StringBuilder();
            // Each column is read in its own pass, so an exception partway through leaves later
            // lists shorter than earlier ones.
            for (int i = 1; i < rows; ++i) {
                Cell row = sheet.getCell(0, i);
                quotions.add(row.getContents());
            }

            for (int i = 1; i < rows; ++i) {
                Cell row = sheet.getCell(1, i);
                answers.add(row.getContents());
            }

            for (int i = 1; i < rows; ++i) {
                Cell row = sheet.getCell(2, i);
                keywords.add(row.getContents());
            }
            LogMgr.i("ChatBoatFragment-->readXslx-->result-->" + sb.toString());

        } catch (Exception e) {
            // Any failure is only logged, and the lists keep whatever was added. With an empty
            // sheet or no file, the opening message is "Hi" and every message falls through to the
            // greeting, fixed-word or reminder branches.
            LogMgr.e("ChatBoatFragment-->readXslx-->Exception-->" + e.getMessage());
        } finally {
            // The workbook and then the stream are closed in finally, each only if it was opened,
            // so this also runs after a failed read.
            if (workbook != null) {
                workbook.close();
            }
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Shows the user's text, then picks a single reply path. Sheet questions come first, then
     * greetings, then fixed words, and the reminder is sent last if nothing matched.
     */
    private void sendMessage(String msg) {

        ChatMessage cm = new ChatMessage(msg, true, false);
        chatMessageAdapter.setChatMessage(cm);
        // Scrolling to the last index after each append keeps the newest bubble in view.
        chatRecycler.scrollToPosition(chatRecycler.getAdapter().getItemCount() - 1);

        LogMgr.i("ChatBoatFragment-->sendMessage-->message-->" + msg);

        // contains uses exact, case-sensitive equality with no trimming, so "hi " with a trailing
        // space does not match a sheet question "hi".
        if (quotions.contains(msg)) {//check message exist in the list
            LogMgr.i("ChatBoatFragment-->sendMessage-->message-->contains");
            // The digit shortcuts are reached only when the digit is itself a sheet question;
            // otherwise a typed "1" falls through to the later branches and gets the reminder.
            if (msg.equalsIgnoreCase("1")) {
                String msg1 = "Okay";

                mimicOtherMessage(msg1);

                ChangePasswordFragment pricingFragment = new ChangePasswordFragment();
                ((HomeActivity) getActivity()).loadFragment(pricingFragment, getString(R.string.title_activity_change_password));
            } else if (msg.equalsIgnoreCase("2")) {
                String msg1 = "Okay";

                mimicOtherMessage(msg1);

                int index = quotions.indexOf(msg);
                Bundle bundle = new Bundle();
                // The answer cell of this question row becomes the image URL. For example, if "2"
                // sits on the second data row, its index is 1 and answers.get(1) is passed on.
                bundle.putSerializable("IMAGE_URL", answers.get(index));
                bundle.putSerializable("FROM", "Scheme");

                SchemeAndPriceFragment pricingFragment = new SchemeAndPriceFragment();
                pricingFragment.setArguments(bundle);
                ((HomeActivity) getActivity()).loadFragment(pricingFragment, getString(R.string.title_scheme_letter));

            } else if (msg.equalsIgnoreCase("3")) {
                String msg1 = "Okay";

                mimicOtherMessage(msg1);

                Bundle bundle = new Bundle();
                int index = quotions.indexOf(msg);
                bundle.putSerializable("IMAGE_URL", answers.get(index));
                bundle.putSerializable("FROM", "Scheme");

                SchemeAndPriceFragment pricingFragment = new SchemeAndPriceFragment();
                pricingFragment.setArguments(bundle);
                ((HomeActivity) getActivity()).loadFragment(pricingFragment, getString(R.string.title_scheme_letter));
            } else if (msg.equalsIgnoreCase("4")) {
                String msg1 = "Okay";

                mimicOtherMessage(msg1);

                Bundle bundle = new Bundle();
                int index = quotions.indexOf(msg);
                bundle.putSerializable("IMAGE_URL", answers.get(index));
                bundle.putSerializable("FROM", "Scheme");

                SchemeAndPriceFragment pricingFragment = new SchemeAndPriceFragment();
                pricingFragment.setArguments(bundle);
                ((HomeActivity) getActivity()).loadFragment(pricingFragment, getString(R.string.title_scheme_letter));
            } else if (msg.equalsIgnoreCase("5")) {
                String msg1 = "Okay";
                mimicOtherMessage(msg1);

                ProductFragment pricingFragment = new ProductFragment();
                ((HomeActivity) getActivity()).loadFragment(pricingFragment, getString(R.string.title_product));
            } else if (msg.equalsIgnoreCase("6")) {
                String msg1 = "Okay";
                mimicOtherMessage(msg1);

                StockFragment pricingFragment = new StockFragment();
                ((HomeActivity) getActivity()).loadFragment(pricingFragment, getString(R.string.title_stock));
            } else if (msg.equalsIgnoreCase("7")) {
                String msg1 = "Okay";
                mimicOtherMessage(msg1);

                ContactUsFragment pricingFragment = new ContactUsFragment();
                ((HomeActivity) getActivity()).loadFragment(pricingFragment, getString(R.string.title_contact_us));
            } else if (msg.equalsIgnoreCase("8")) {
                String msg1 = "Okay";
                mimicOtherMessage(msg1);
                // A failure to start the activity is caught and shown as a short toast rather than
                // ending the screen.
                try {
                    startActivity(new Intent(getActivity(), VideoWebViewActivity.class));

                } catch (Exception e) {
                    Toast.makeText(getActivity(), "Some error occurred.", Toast.LENGTH_SHORT).show();
                }
            } else {
                // Any other sheet question replies with its answer cell. The size check covers an
                // answers list left shorter by a failed read, and sends the reminder text instead.
                int index = quotions.indexOf(msg);
                mimicOtherMessage(index < answers.size() ? answers.get(index) : "Hi User," + "\n" + " Please write keyword as per given above only.");
            }
        } else if (msg.equalsIgnoreCase("Hi") || msg.equalsIgnoreCase("Hello") || msg.equalsIgnoreCase("Namaste") || msg.equalsIgnoreCase("Yes")) {
            String msg1 = "";
            // Uses the same first answer as the opening bubble, or "Hi" when the sheet gave no
            // answers.
            msg1 = answers.isEmpty() ? "Hi" : answers.get(0);

            mimicOtherMessage(msg1);
        } else {
            LogMgr.i("ChatBoatFragment-->sendMessage-->message-->not contains");
            // The loop body never uses i. A non-empty keywords list means the fixed words are
            // checked once and each match ends in break; an empty list skips straight to the
            // reminder check.
            for (int i = 0; i < keywords.size(); ++i) {
                LogMgr.i("ChatBoatFragment-->sendMessage-->keywords-->not contains");
                // Each fixed word must be the whole message, ignoring case: "password" matches,
                // but "change password" does not.
                if (msg.equalsIgnoreCase("Password") || msg.equalsIgnoreCase("change")) {
                    String msg1 = "Okay";

                    mimicOtherMessage(msg1);

                    isMessageGot = true;
                    ChangePasswordFragment pricingFragment = new ChangePasswordFragment();
                    ((HomeActivity) getActivity()).loadFragment(pricingFragment, getString(R.string.title_activity_change_password));
                    break;
                } else if (msg.equalsIgnoreCase("Scheme") || msg.equalsIgnoreCase("May")) {
                    String msg1 = "Okay";

                    mimicOtherMessage(msg1);

                    isMessageGot = true;
                    Bundle bundle = new Bundle();
                    // Unlike the sheet digits, these words pass a fixed URL with FROM set to
                    // "Price" and use the price-list title.
                    bundle.putSerializable("IMAGE_URL", "https://cdn.example/MConnect/RTPriceMay20.png");
                    bundle.putSerializable("FROM", "Price");

                    SchemeAndPriceFragment pricingFragment = new SchemeAndPriceFragment();
                    pricingFragment.setArguments(bundle);
                    ((HomeActivity) getActivity()).loadFragment(pricingFragment, getString(R.string.title_price_list));
                    break;

                } else if (msg.equalsIgnoreCase("june")) {
                    String msg1 = "Okay";

                    mimicOtherMessage(msg1);

                    isMessageGot = true;

                    Bundle bundle = new Bundle();
                    bundle.putSerializable("IMAGE_URL", "https://cdn.example/MConnect/RTPriceJune20.png");
                    bundle.putSerializable("FROM", "Price");

                    SchemeAndPriceFragment pricingFragment = new SchemeAndPriceFragment();
                    pricingFragment.setArguments(bundle);
                    ((HomeActivity) getActivity()).loadFragment(pricingFragment, getString(R.string.title_price_list));
                    break;
                }else if (msg.equalsIgnoreCase("Product")) {
                    String msg1 = "Okay";
                    mimicOtherMessage(msg1);
                    isMessageGot = true;
                    ProductFragment pricingFragment = new ProductFragment();
                    ((HomeActivity) getActivity()).loadFragment(pricingFragment, getString(R.string.title_product));
                    break;
                } else if (msg.equalsIgnoreCase("Stock")) {
                    String msg1 = "Okay";
                    mimicOtherMessage(msg1);
                    isMessageGot = true;
                    StockFragment pricingFragment = new StockFragment();
                    ((HomeActivity) getActivity()).loadFragment(pricingFragment, getString(R.string.title_stock));
                    break;
                } else if (msg.equalsIgnoreCase("Contact")) {
                    // "Contact" navigates nowhere; it overwrites the msg parameter with a contact
                    // text and sends that as the reply.
                    isMessageGot = true;

                    msg = "Thanks! We got that." + "\n\n" +
                            "For Customer Support - +00-000-0000000" + "\n" +
                            "Mobiles & Laptops - info@support.example" + "\n" +
                            "Sample Devices Co." + "\n" +
                            "1, Example Street, Sample City 000000";
                    mimicOtherMessage(msg);
                    break;
                }
            }

            // Reached for any non-greeting that is not a sheet question and matched none of the
            // fixed words, including every such message when keywords is empty.
            if (!isMessageGot) {
                msg = "Hi User," + "\n" + " Please write keyword as per given above only.";
                mimicOtherMessage(msg);
            }
        }
    }

    /**
     * Adds a reply bubble. It is built with false as the second ChatMessage argument, where typed
     * messages use true, and the list then scrolls to it.
     */
    private void mimicOtherMessage(String msg) {
        LogMgr.i("ChatBoatFragment-->mimicOtherMessage-->message-->" + msg);
        ChatMessage cm = new ChatMessage(msg, false, false);
        chatMessageAdapter.setChatMessage(cm);
        chatRecycler.scrollToPosition(chatRecycler.getAdapter().getItemCount() - 1);
    }
}
