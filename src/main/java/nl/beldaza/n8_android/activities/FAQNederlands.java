/*
 * Builds a screen with fifteen collapsible question-and-answer rows and two alternating intro text
 * blocks, all wired up in a single onCreate pass over the inflated layout. onCreate inflates the
 * layout, applies shared typefaces from AppThemeHelper, logs a show event and attaches click
 * listeners; after that, all behaviour lives in those listeners. Each question has a question
 * view, an answer view, a plus/min icon and an int flag, all held in fields, and its listener
 * flips the flag together with the answer's visibility and the icon. The two intro blocks share
 * state only through their visibility, which two link areas swap, and a final text view opens an
 * email chooser.
 */
package nl.beldaza.n8_android.activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import nl.beldaza.n8_android.AppThemeHelper;
import nl.beldaza.n8_android.R;
import nl.beldaza.n8_android.factory.AnalyticsSingleton;

import org.jetbrains.annotations.Nullable;

/**
 * Activity whose fields exist so that the anonymous click listeners created in onCreate can read
 * and write the same views and flags after onCreate returns. None of the toggle state is read from
 * savedInstanceState, and onCreate hides every answer, so a recreated activity starts with all
 * answers collapsed.
 */
public class FAQNederlands extends AppCompatActivity {

    /**
     * Views of question 1: the question text, the answer text that is shown or hidden, and the
     * icon that acts as its toggle. Questions 2 to 15 repeat this trio; the first icon has no
     * number suffix, and later icons end in 2 to 15.
     */
    private TextView faq1_vraag;
    private TextView faq1_antwoord;
    private ImageView plus_min_button;
    /**
     * Expansion flag for question 1. 0 means the answer is hidden and the icon shows the plus
     * drawable; 1 means the answer is visible with the min drawable. Only 0 and 1 are ever
     * written, and the listener treats any non-zero value as expanded.
     */
    private int faq1 = 0;
    private TextView faq2_vraag;
    private TextView faq2_antwoord;
    private ImageView plus_min_button2;
    /**
     * Same 0/1 meaning as faq1; each numbered flag is read and written only by the listener of the
     * icon with the same number.
     */
    private int faq2 = 0;
    private TextView faq3_vraag;
    private TextView faq3_antwoord;
    private ImageView plus_min_button3;
    private int faq3 = 0;
    private TextView faq4_vraag;
    private TextView faq4_antwoord;
    private ImageView plus_min_button4;
    private int faq4 = 0;
    private TextView faq5_vraag;
    private TextView faq5_antwoord;
    private ImageView plus_min_button5;
    private int faq5 = 0;
    private TextView faq6_vraag;
    private TextView faq6_antwoord;
    private ImageView plus_min_button6;
    private int faq6 = 0;
    private TextView faq7_vraag;
    private TextView faq7_antwoord;
    private ImageView plus_min_button7;
    private int faq7 = 0;
    private TextView faq8_vraag;
    private TextView faq8_antwoord;
    private ImageView plus_min_button8;
    private int faq8 = 0;
    private TextView faq9_vraag;
    private TextView faq9_antwoord;
    private ImageView plus_min_button9;
    private int faq9 = 0;
    private TextView faq10_vraag;
    private TextView faq10_antwoord;
    private ImageView plus_min_button10;
    private int faq10 = 0;
    private TextView faq11_vraag;
    private TextView faq11_antwoord;
    private ImageView plus_min_button11;
    private int faq11 = 0;
    private TextView faq12_vraag;
    private TextView faq12_antwoord;
    private ImageView plus_min_button12;
    private int faq12 = 0;
    private TextView faq13_vraag;
    private TextView faq13_antwoord;
    private ImageView plus_min_button13;
    private int faq13 = 0;
    private TextView faq14_vraag;
    private TextView faq14_antwoord;
    private ImageView plus_min_button14;
    private int faq14 = 0;
    private TextView faq15_vraag;
    private TextView faq15_antwoord;
    private ImageView plus_min_button15;
    private int faq15 = 0;
    private Intent i;
    /**
     * Two alternative intro blocks; after either swap link is tapped, exactly one of them is
     * visible. They are fields because both swap listeners change both blocks.
     */
    private RelativeLayout informatieText;
    private RelativeLayout informatieText2;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // setContentView has to run before any findViewById below; otherwise every lookup returns
        // null and the first setTypeface or setOnClickListener call throws.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mijn_nacht_detailed_informatie);



        // Three typefaces are fetched once and reused: the heading face for section titles, the
        // bold body face for question texts and links, and the regular body face for answers and
        // intro paragraphs.
        Typeface mainHeading = AppThemeHelper.mainHeadingTypeface();
        Typeface bodyRegular = AppThemeHelper.bodyTypeface(AppThemeHelper.TypeFaceStyle.Regular);
        Typeface bodyBold = AppThemeHelper.bodyTypeface(AppThemeHelper.TypeFaceStyle.Bold);

        // Logged on every onCreate, so a configuration change that recreates the activity records
        // another show event.
        AnalyticsSingleton.getInstance().log("MyNightInformation", "Show");



        // Tapping the back area calls finish(), which closes this screen and returns to the
        // activity beneath it; no result is set.
        FrameLayout backButton = (FrameLayout) this.findViewById(R.id.clickAreaBack);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // setStatusBarColor exists only from API 21 (Lollipop), so older devices skip the colour
        // and keep the default status bar.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP){
            Window window = getWindow();
            window.setStatusBarColor(AppThemeHelper.getColour(R.color.mijnnachtcolorPrimaryDark));
        }

        // TextViews
        TextView informatieTextTitel = (TextView) this.findViewById(R.id.informatieTextTitel);
        informatieTextTitel.setTypeface(mainHeading);
        TextView informatieTextNederlands = (TextView) findViewById(R.id.informatieTextNederlands);
        informatieTextNederlands.setTypeface(bodyRegular);
        TextView textToEnglish = (TextView) findViewById(R.id.text_to_english);
        textToEnglish.setTypeface(bodyBold);

        // Text2
        TextView informatieTextTitel2 = (TextView) this.findViewById(R.id.informatieTextTitel2);
        informatieTextTitel2.setTypeface(mainHeading);
        TextView informatieTextNederlands2 = (TextView) findViewById(R.id.informatieTextNederlands2);
        informatieTextNederlands2.setTypeface(bodyRegular);
        TextView textToEnglish2 = (TextView) findViewById(R.id.text_to_english2);
        textToEnglish2.setTypeface(bodyBold);
        // End text2

        informatieText = (RelativeLayout) findViewById(R.id.informatieText);
        informatieText2 = (RelativeLayout) findViewById(R.id.informatieText2);
        // Only the second block is hidden here; the first block's starting visibility comes from
        // the layout file.
        informatieText2.setVisibility(View.GONE);

        RelativeLayout textToEnglishLayout = (RelativeLayout) findViewById(R.id.text_to_english_layout);
        // Tapping this link hides the first block and shows the second. GONE, unlike INVISIBLE,
        // also frees the hidden block's space, so the content below moves up.
        textToEnglishLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                informatieText.setVisibility(View.GONE);
                informatieText2.setVisibility(View.VISIBLE);
            }
        });
        RelativeLayout textToEnglishLayout2 = (RelativeLayout) findViewById(R.id.text_to_english_layout2);
        // The reverse swap. Repeated taps alternate the blocks, and since no flag is kept, the
        // current state is just the pair of visibilities.
        textToEnglishLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                informatieText.setVisibility(View.VISIBLE);
                informatieText2.setVisibility(View.GONE);
            }
        });

        // The title above the question list uses the heading face, like the intro titles.
        TextView vragen_titel = (TextView) findViewById(R.id.vragenTitel);
        vragen_titel.setTypeface(mainHeading);

        // Question 1 var initialisation of views.
        faq1_vraag = (TextView) findViewById(R.id.faq1_vraag);
        faq1_vraag.setTypeface(bodyBold);
        faq1_antwoord = (TextView) findViewById(R.id.faq1_antwoord);
        faq1_antwoord.setTypeface(bodyRegular);
        plus_min_button = (ImageView) findViewById(R.id.plus_min_button);
        // Hiding the answer here keeps view and flag in step at startup. Without it, an answer
        // that the layout shows would still be shown after the first tap, which would only switch
        // the icon to min.
        faq1_antwoord.setVisibility(View.GONE);

        // Question 1 toggles the answer and the plus/min icon.
        plus_min_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Worked trace: the first tap sees 0, shows the answer, sets the min icon and
                // stores 1; the second tap sees 1, hides the answer, restores the plus icon and
                // stores 0. An odd number of taps leaves the answer open.
                if (faq1 == 0){
                    faq1_antwoord.setVisibility(View.VISIBLE);
                    plus_min_button.setImageResource(R.drawable.mincircle);
                    faq1 = 1;
                }else{
                    faq1_antwoord.setVisibility(View.GONE);
                    plus_min_button.setImageResource(R.drawable.pluscircle);
                    faq1 = 0;
                }
            }
        });

        // Question 2
        faq2_vraag = (TextView) findViewById(R.id.faq2_vraag);
        faq2_vraag.setTypeface(bodyBold);
        faq2_antwoord = (TextView) findViewById(R.id.faq2_antwoord);
        faq2_antwoord.setTypeface(bodyRegular);
        plus_min_button2 = (ImageView) findViewById(R.id.plus_min_button2);
        // As with question 1, hiding the answer matches the flag's starting value of 0.
        faq2_antwoord.setVisibility(View.GONE);

        // Question 2
        plus_min_button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same two-state toggle as question 1, driven only by faq2. Other questions' flags
                // are untouched, so several answers can be open at once.
                if (faq2 == 0){
                    faq2_antwoord.setVisibility(View.VISIBLE);
                    plus_min_button2.setImageResource(R.drawable.mincircle);
                    faq2 = 1;
                }else{
                    faq2_antwoord.setVisibility(View.GONE);
                    plus_min_button2.setImageResource(R.drawable.pluscircle);
                    faq2 = 0;
                }
            }
        });


        //End question 2.


        // Question 3
        faq3_vraag = (TextView) findViewById(R.id.faq3_vraag);
        faq3_vraag.setTypeface(bodyBold);
        faq3_antwoord = (TextView) findViewById(R.id.faq3_antwoord);
        faq3_antwoord.setTypeface(bodyRegular);
        plus_min_button3 = (ImageView) findViewById(R.id.plus_min_button3);
        faq3_antwoord.setVisibility(View.GONE);

        // Question 3
        plus_min_button3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Answer 3 toggles on its own. Its flag counts taps on this icon only, because no
                // question text in this screen has a click listener.
                if (faq3 == 0){
                    faq3_antwoord.setVisibility(View.VISIBLE);
                    plus_min_button3.setImageResource(R.drawable.mincircle);
                    faq3 = 1;
                }else{
                    faq3_antwoord.setVisibility(View.GONE);
                    plus_min_button3.setImageResource(R.drawable.pluscircle);
                    faq3 = 0;
                }
            }
        });


        //End question 3.


        // Question 4 var init.

        faq4_vraag = (TextView) findViewById(R.id.faq4_vraag);
        faq4_vraag.setTypeface(bodyBold);
        faq4_antwoord = (TextView) findViewById(R.id.faq4_antwoord);
        faq4_antwoord.setTypeface(bodyRegular);
        plus_min_button4 = (ImageView) findViewById(R.id.plus_min_button4);
        // Answer 4 starts collapsed, matching faq4 = 0.
        faq4_antwoord.setVisibility(View.GONE);


        // Question 4. Set on click listener + Change image and show the answer.
        plus_min_button4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An even number of taps on icon 4 returns it to hidden with the plus drawable.
                if (faq4 == 0){
                    faq4_antwoord.setVisibility(View.VISIBLE);
                    plus_min_button4.setImageResource(R.drawable.mincircle);
                    faq4 = 1;
                }else{
                    faq4_antwoord.setVisibility(View.GONE);
                    plus_min_button4.setImageResource(R.drawable.pluscircle);
                    faq4 = 0;
                }
            }
        });


        //End question 4.


        // Question 5.

        // QUESTION 5 set vars.
        faq5_vraag = (TextView) findViewById(R.id.faq5_vraag);
        faq5_vraag.setTypeface(bodyBold);
        faq5_antwoord = (TextView) findViewById(R.id.faq5_antwoord);
        faq5_antwoord.setTypeface(bodyRegular);
        plus_min_button5 = (ImageView) findViewById(R.id.plus_min_button5);
        faq5_antwoord.setVisibility(View.GONE);


        // QUESTION 5 set answer toggle + imageview change.
        plus_min_button5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The branch tests faq5, not the view's current visibility, so the flag is the
                // only state the toggle relies on.
                if (faq5 == 0){
                    faq5_antwoord.setVisibility(View.VISIBLE);
                    plus_min_button5.setImageResource(R.drawable.mincircle);
                    faq5 = 1;
                }else{
                    faq5_antwoord.setVisibility(View.GONE);
                    plus_min_button5.setImageResource(R.drawable.pluscircle);
                    faq5 = 0;
                }
            }
        });

        //END QUESTION 5.



        // Question 6


        // QUESTION 6. Set vars
        faq6_vraag = (TextView) findViewById(R.id.faq6_vraag);
        faq6_vraag.setTypeface(bodyBold);
        faq6_antwoord = (TextView) findViewById(R.id.faq6_antwoord);
        faq6_antwoord.setTypeface(bodyRegular);
        plus_min_button6 = (ImageView) findViewById(R.id.plus_min_button6);
        // Collapsed at start, in step with faq6 = 0.
        faq6_antwoord.setVisibility(View.GONE);


        // QUESTION 6. Set answer toggle
        plus_min_button6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Icon and answer are updated in the same branch, so after each tap the drawable
                // matches the answer's visibility.
                if (faq6 == 0){
                    faq6_antwoord.setVisibility(View.VISIBLE);
                    plus_min_button6.setImageResource(R.drawable.mincircle);
                    faq6 = 1;
                }else{
                    faq6_antwoord.setVisibility(View.GONE);
                    plus_min_button6.setImageResource(R.drawable.pluscircle);
                    faq6 = 0;
                }
            }
        });


        // END question 6.



        // Question 7


        // QUESTION 7. Set vars.
        faq7_vraag = (TextView) findViewById(R.id.faq7_vraag);
        faq7_vraag.setTypeface(bodyBold);
        faq7_antwoord = (TextView) findViewById(R.id.faq7_antwoord);
        faq7_antwoord.setTypeface(bodyRegular);
        plus_min_button7 = (ImageView) findViewById(R.id.plus_min_button7);
        // Question 7 starts hidden; adding a question needs its own trio of fields, an int flag,
        // matching layout ids and a copy of this setup and listener.
        faq7_antwoord.setVisibility(View.GONE);


        // QUESTION 7. Set answer toggle
        plus_min_button7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips faq7 between 0 and 1 on each tap, showing or hiding answer 7 together with
                // the icon change.
                if (faq7 == 0){
                    faq7_antwoord.setVisibility(View.VISIBLE);
                    plus_min_button7.setImageResource(R.drawable.mincircle);
                    faq7 = 1;
                }else{
                    faq7_antwoord.setVisibility(View.GONE);
                    plus_min_button7.setImageResource(R.drawable.pluscircle);
                    faq7 = 0;
                }
            }
        });

        //END QUESTION 7.



        // Question 8


        // SET vars
        faq8_vraag = (TextView) findViewById(R.id.faq8_vraag);
        faq8_vraag.setTypeface(bodyBold);
        faq8_antwoord = (TextView) findViewById(R.id.faq8_antwoord);
        faq8_antwoord.setTypeface(bodyRegular);
        plus_min_button8 = (ImageView) findViewById(R.id.plus_min_button8);
        // Collapsed at start so that the first tap on icon 8 opens the answer.
        faq8_antwoord.setVisibility(View.GONE);


        // Question 8. set answer toggle
        plus_min_button8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A flag value other than 0 would also count as expanded here, but only 0 and 1
                // are assigned.
                if (faq8 == 0){
                    faq8_antwoord.setVisibility(View.VISIBLE);
                    plus_min_button8.setImageResource(R.drawable.mincircle);
                    faq8 = 1;
                }else{
                    faq8_antwoord.setVisibility(View.GONE);
                    plus_min_button8.setImageResource(R.drawable.pluscircle);
                    faq8 = 0;
                }
            }
        });


        // End question 8.


        // Question 9. SET VARS
        faq9_vraag = (TextView) findViewById(R.id.faq9_vraag);
        faq9_vraag.setTypeface(bodyBold);
        faq9_antwoord = (TextView) findViewById(R.id.faq9_antwoord);
        faq9_antwoord.setTypeface(bodyRegular);
        plus_min_button9 = (ImageView) findViewById(R.id.plus_min_button9);
        // Answer 9 is hidden until icon 9 is tapped.
        faq9_antwoord.setVisibility(View.GONE);

        // Question 9 answer toggle
        plus_min_button9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same toggle rule: 0 opens the answer and stores 1, and 1 closes it and stores 0.
                if (faq9 == 0){
                    faq9_antwoord.setVisibility(View.VISIBLE);
                    plus_min_button9.setImageResource(R.drawable.mincircle);
                    faq9 = 1;
                }else{
                    faq9_antwoord.setVisibility(View.GONE);
                    plus_min_button9.setImageResource(R.drawable.pluscircle);
                    faq9 = 0;
                }
            }
        });



        //End question 9



        // Question 10

        // Q10 set vars.
        faq10_vraag = (TextView) findViewById(R.id.faq10_vraag);
        faq10_vraag.setTypeface(bodyBold);
        faq10_antwoord = (TextView) findViewById(R.id.faq10_antwoord);
        faq10_antwoord.setTypeface(bodyRegular);
        plus_min_button10 = (ImageView) findViewById(R.id.plus_min_button10);
        // Answer 10 starts hidden in step with faq10.
        faq10_antwoord.setVisibility(View.GONE);

        // Q10 add answer toggle
        plus_min_button10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only taps on icon 10 change faq10 or answer 10.
                if (faq10 == 0){
                    faq10_antwoord.setVisibility(View.VISIBLE);
                    plus_min_button10.setImageResource(R.drawable.mincircle);
                    faq10 = 1;
                }else{
                    faq10_antwoord.setVisibility(View.GONE);
                    plus_min_button10.setImageResource(R.drawable.pluscircle);
                    faq10 = 0;
                }
            }
        });



        //end question 10.


        // Question 11

        // Q11. Set vars.
        faq11_vraag = (TextView) findViewById(R.id.faq11_vraag);
        faq11_vraag.setTypeface(bodyBold);
        faq11_antwoord = (TextView) findViewById(R.id.faq11_antwoord);
        faq11_antwoord.setTypeface(bodyRegular);
        plus_min_button11 = (ImageView) findViewById(R.id.plus_min_button11);
        // Answer 11 is collapsed at start.
        faq11_antwoord.setVisibility(View.GONE);

        // Q 11. answer toggle
        plus_min_button11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Two taps on icon 11 bring it back to the plus drawable with the answer hidden.
                if (faq11 == 0){
                    faq11_antwoord.setVisibility(View.VISIBLE);
                    plus_min_button11.setImageResource(R.drawable.mincircle);
                    faq11 = 1;
                }else{
                    faq11_antwoord.setVisibility(View.GONE);
                    plus_min_button11.setImageResource(R.drawable.pluscircle);
                    faq11 = 0;
                }
            }
        });


        // Question 11. answer toggle end.



        // Question 12


        // Q12. Set vars
        faq12_vraag = (TextView) findViewById(R.id.faq12_vraag);
        faq12_vraag.setTypeface(bodyBold);
        faq12_antwoord = (TextView) findViewById(R.id.faq12_antwoord);
        faq12_antwoord.setTypeface(bodyRegular);
        plus_min_button12 = (ImageView) findViewById(R.id.plus_min_button12);
        // Answer 12 is collapsed at start to match faq12 = 0.
        faq12_antwoord.setVisibility(View.GONE);

        // Q12. Set answer toggle and actions
        plus_min_button12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles answer 12 on its own; opening it leaves every other answer as it was.
                if (faq12 == 0){
                    faq12_antwoord.setVisibility(View.VISIBLE);
                    plus_min_button12.setImageResource(R.drawable.mincircle);
                    faq12 = 1;
                }else{
                    faq12_antwoord.setVisibility(View.GONE);
                    plus_min_button12.setImageResource(R.drawable.pluscircle);
                    faq12 = 0;
                }
            }
        });



        // End question 12




        // Q13

        // Q13 set vars
        faq13_vraag = (TextView) findViewById(R.id.faq13_vraag);
        faq13_vraag.setTypeface(bodyBold);
        faq13_antwoord = (TextView) findViewById(R.id.faq13_antwoord);
        faq13_antwoord.setTypeface(bodyRegular);
        plus_min_button13 = (ImageView) findViewById(R.id.plus_min_button13);
        // Answer 13 starts hidden.
        faq13_antwoord.setVisibility(View.GONE);

        // Q13 answer toggle
        plus_min_button13.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap inverts faq13 and applies the matching visibility and drawable.
                if (faq13 == 0){
                    faq13_antwoord.setVisibility(View.VISIBLE);
                    plus_min_button13.setImageResource(R.drawable.mincircle);
                    faq13 = 1;
                }else{
                    faq13_antwoord.setVisibility(View.GONE);
                    plus_min_button13.setImageResource(R.drawable.pluscircle);
                    faq13 = 0;
                }
            }
        });



        // End question 13




        // Q 14

        // Q 14, set vars.
        faq14_vraag = (TextView) findViewById(R.id.faq14_vraag);
        faq14_vraag.setTypeface(bodyBold);
        faq14_antwoord = (TextView) findViewById(R.id.faq14_antwoord);
        faq14_antwoord.setTypeface(bodyRegular);
        plus_min_button14 = (ImageView) findViewById(R.id.plus_min_button14);
        // Answer 14 starts hidden, matching its flag.
        faq14_antwoord.setVisibility(View.GONE);

        // Q14, set answer toggle.
        plus_min_button14.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same 0/1 toggle as the other questions, limited to question 14's views.
                if (faq14 == 0){
                    faq14_antwoord.setVisibility(View.VISIBLE);
                    plus_min_button14.setImageResource(R.drawable.mincircle);
                    faq14 = 1;
                }else{
                    faq14_antwoord.setVisibility(View.GONE);
                    plus_min_button14.setImageResource(R.drawable.pluscircle);
                    faq14 = 0;
                }
            }
        });



        //End question 14

        // QUESTION 15


        // Q 15, set vars
        faq15_vraag = (TextView) findViewById(R.id.faq15_vraag);
        faq15_vraag.setTypeface(bodyBold);
        faq15_antwoord = (TextView) findViewById(R.id.faq15_antwoord);
        faq15_antwoord.setTypeface(bodyRegular);
        plus_min_button15 = (ImageView) findViewById(R.id.plus_min_button15);
        // Last question; like the others, its answer stays collapsed until its icon is tapped.
        faq15_antwoord.setVisibility(View.GONE);

        // Q15, set answer toggle.
        plus_min_button15.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Open and closed states alternate with each tap, as in every other question.
                if (faq15 == 0){
                    faq15_antwoord.setVisibility(View.VISIBLE);
                    plus_min_button15.setImageResource(R.drawable.mincircle);
                    faq15 = 1;
                }else{
                    faq15_antwoord.setVisibility(View.GONE);
                    plus_min_button15.setImageResource(R.drawable.pluscircle);
                    faq15 = 0;
                }
            }
        });

        //END QUESTION 15



        // Other questions: opens a mail client
        TextView andere_vragen_nederlands_titel = (TextView)findViewById(R.id.andere_vragen_nederlands_titel);
        // Heading for the contact section, followed by the tappable text that starts an email.
        andere_vragen_nederlands_titel.setTypeface(mainHeading);
        TextView andere_vragen_nederlands_text = (TextView)findViewById(R.id.andere_vragen_nederlands_text);
        andere_vragen_nederlands_text.setTypeface(bodyBold);

        // The whole text view is the tap target for composing a message.
        andere_vragen_nederlands_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // ACTION_SENDTO with a mailto URI from Uri.fromParts limits handlers to apps that
                // accept mailto links. The recipient is taken from the URI's scheme-specific part,
                // and the fragment argument is null.
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "info@contact.example", null));
                // Subject and body are passed as standard extras, which the receiving mail app can
                // use to prefill the message.
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Cultuuravond FAQ hulp");
                emailIntent.putExtra(Intent.EXTRA_TEXT, "Deze mail is gestart vanaf de Cultuuravond android applicatie.");
                // createChooser shows a picker titled with the given text on each tap, instead of
                // going straight to a default handler.
                startActivity(Intent.createChooser(emailIntent, "Send email..."));
            }
        });

    }



}
