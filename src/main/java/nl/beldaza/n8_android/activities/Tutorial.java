/*
 * Shows a ten-page swipeable tutorial in a CarouselView and lets the user leave it from any page
 * through a skip button. onCreate sets the layout, loads the bold body typeface, logs a show
 * event, tints the status bar, and then gives the carousel a page count of 10 and the
 * viewListener. The listener builds each page on request from its position. Each page's left and
 * right buttons move the shared carouselView one position back or forward, with the left button
 * hidden on the first page and the right button hidden on the last. The skip button reads the
 * "isFirstrun" preference, which defaults to true: on a first run it opens SplashScreen and stores
 * false before closing, otherwise it only closes, and both paths log a close event.
 */
package nl.beldaza.n8_android.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.synnapps.carouselview.CarouselView;
import com.synnapps.carouselview.ViewListener;

import nl.beldaza.n8_android.AppThemeHelper;
import nl.beldaza.n8_android.R;
import nl.beldaza.n8_android.factory.AnalyticsSingleton;

/**
 * Klasse waar de tutorial in wordt getoond
 */

public class Tutorial extends AppCompatActivity {

    /**
     * Bold body typeface applied to the text of every slide. It stays null until onCreate assigns
     * it, and it is read each time a slide is built rather than captured once.
     */
    private Typeface bodyTypefaceBold;
    /**
     * Read inside every back and next click handler at click time rather than when the slide was
     * built. It must therefore be assigned in onCreate before any slide button can be pressed.
     */
    private CarouselView carouselView;
    /**
     * Builds the view for one carousel position, which the carousel then shows. Each case inflates
     * its own layout, applies the bold typeface, wires the back, next and skip buttons, and sets
     * which arrows are visible. Positions 0 to 9 match the page count of 10 set in onCreate.
     */
    ViewListener viewListener = new ViewListener() {
        @Override
        public View setViewForPosition(int position) {
            // Stays null for any position outside 0 to 9, because the switch has no default case,
            // and that null is what the method returns.
            View customView = null;
            switch (position) {
                // Slide 1 : Intro's
                case 0: {
                    // Inflated with a null parent, so layout_ attributes on the layout's root
                    // element get no parent to apply them. This first slide uses carousel1.
                    customView = getLayoutInflater().inflate(R.layout.carousel1, null);
                    TextView textView = customView.findViewById(R.id.textView);
                    textView.setTypeface(bodyTypefaceBold);
                    // On the first slide the left button is looked up only so that it can be
                    // hidden below; it gets no click listener because there is no earlier page.
                    ImageButton nextBtnlink1 = customView.findViewById(R.id.carouselButtonLeft);
                    ImageButton nextBtnlink2 = customView.findViewById(R.id.carouselButtonRight);
                    nextBtnlink2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Each right button targets its own position plus one, so from
                            // position 0 this moves to 1.
                            carouselView.setCurrentItem(1);
                        }
                    });
                    ImageButton skipBtn = (ImageButton) customView.findViewById(R.id.carouselButton);
                    skipBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Read at click time rather than when the slide is built, so a value
                            // written by an earlier skip is seen. A missing key counts as a first
                            // run through the default of true.
                            Boolean isFirstbool = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("isFirstrun", true);
                            // Both ifs test the same local, which is never reassigned, so exactly
                            // one branch runs per click.
                            if (!isFirstbool) {
                                AnalyticsSingleton.getInstance().log("AppTutorial", "close");
                                // On a later run nothing is written and no new screen opens;
                                // closing returns to the previous activity in the task, if there
                                // is one.
                                finish();
                            }
                            if (isFirstbool) {
                                // SplashScreen is started before this activity closes, so on a
                                // first run leaving the tutorial leads on into the splash screen.
                                startActivity(new Intent(Tutorial.this, SplashScreen.class));
                                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
                                // Storing false sends every later skip into the close-only branch.
                                // commit writes synchronously on the UI thread, and its boolean
                                // result is ignored.
                                editor.putBoolean("isFirstrun", false);
                                editor.commit();
                                // Every slide logs close in both branches.
                                AnalyticsSingleton.getInstance().log("AppTutorial", "close");
                                finish();
                            }
                        }
                    });
                    // The first slide shows only the forward arrow, because it has no page to go
                    // back to.
                    nextBtnlink1.setVisibility(View.GONE);
                    nextBtnlink2.setVisibility(View.VISIBLE);
                    break;
                }
                // Slide 2
                case 1: {
                    // Second slide, built from carousel2; from here on both arrows are wired.
                    customView = getLayoutInflater().inflate(R.layout.carousel2, null);
                    TextView textView = customView.findViewById(R.id.textView);
                    textView.setTypeface(bodyTypefaceBold);
                    ImageButton nextBtnlink1 = customView.findViewById(R.id.carouselButtonLeft);
                    // Each left button targets its own position minus one, so from position 1 this
                    // goes back to 0.
                    nextBtnlink1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            carouselView.setCurrentItem(0);
                        }
                    });

                    ImageButton nextBtnlink2 = customView.findViewById(R.id.carouselButtonRight);
                    nextBtnlink2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            carouselView.setCurrentItem(2);
                        }
                    });

                    // The skip handler is repeated on every slide, so a change to the skip or
                    // first-run flow has to be made in all ten copies.
                    ImageButton skipBtn = (ImageButton) customView.findViewById(R.id.carouselButton);
                    skipBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            Boolean isFirstbool = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("isFirstrun", true);
                            if (!isFirstbool) {
                                AnalyticsSingleton.getInstance().log("AppTutorial", "close");
                                finish();
                            }
                            if (isFirstbool) {
                                startActivity(new Intent(Tutorial.this, SplashScreen.class));
                                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
                                editor.putBoolean("isFirstrun", false);
                                editor.commit();
                                AnalyticsSingleton.getInstance().log("AppTutorial", "close");
                                finish();
                            }
                        }
                    });
                    // Both arrows show on every middle slide, positions 1 to 8.
                    nextBtnlink1.setVisibility(View.VISIBLE);
                    nextBtnlink2.setVisibility(View.VISIBLE);
                    break;
                }
                // Slide 3
                case 2: {
                    // Third slide, built from carousel3.
                    customView = getLayoutInflater().inflate(R.layout.carousel3, null);
                    TextView textView = customView.findViewById(R.id.textView);
                    textView.setTypeface(bodyTypefaceBold);
                    ImageButton nextBtnlink1 = customView.findViewById(R.id.carouselButtonLeft);
                    // From position 2, the left button goes to 1 and the right button goes to 3.
                    nextBtnlink1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            carouselView.setCurrentItem(1);
                        }
                    });

                    ImageButton nextBtnlink2 = customView.findViewById(R.id.carouselButtonRight);
                    nextBtnlink2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            carouselView.setCurrentItem(3);
                        }
                    });
                    // Same skip flow: it reads the flag, then either only closes, or starts the
                    // splash screen, stores false and then closes.
                    ImageButton skipBtn = (ImageButton) customView.findViewById(R.id.carouselButton);
                    skipBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            Boolean isFirstbool = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("isFirstrun", true);
                            if (!isFirstbool) {
                                AnalyticsSingleton.getInstance().log("AppTutorial", "close");
                                finish();
                            }
                            if (isFirstbool) {
                                startActivity(new Intent(Tutorial.this, SplashScreen.class));
                                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
                                editor.putBoolean("isFirstrun", false);
                                editor.commit();
                                AnalyticsSingleton.getInstance().log("AppTutorial", "close");
                                finish();
                            }
                        }
                    });
                    nextBtnlink1.setVisibility(View.VISIBLE);
                    nextBtnlink2.setVisibility(View.VISIBLE);
                    break;
                }
                // Slide 4
                case 3: {
                    // Fourth slide, built from carousel4.
                    customView = getLayoutInflater().inflate(R.layout.carousel4, null);
                    TextView textView = customView.findViewById(R.id.textView);
                    textView.setTypeface(bodyTypefaceBold);
                    ImageButton nextBtnlink1 = customView.findViewById(R.id.carouselButtonLeft);
                    nextBtnlink1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            carouselView.setCurrentItem(2);
                        }
                    });

                    // From position 3 this moves forward to 4.
                    ImageButton nextBtnlink2 = customView.findViewById(R.id.carouselButtonRight);
                    nextBtnlink2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            carouselView.setCurrentItem(4);
                        }
                    });
                    // The skip lookup casts to ImageButton; if the id were missing, findViewById
                    // would return null and setOnClickListener would throw.
                    ImageButton skipBtn = (ImageButton) customView.findViewById(R.id.carouselButton);
                    skipBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Boolean isFirstbool = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("isFirstrun", true);
                            if (!isFirstbool) {
                                AnalyticsSingleton.getInstance().log("AppTutorial", "close");
                                finish();
                            }
                            if (isFirstbool) {
                                startActivity(new Intent(Tutorial.this, SplashScreen.class));
                                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
                                editor.putBoolean("isFirstrun", false);
                                editor.commit();
                                AnalyticsSingleton.getInstance().log("AppTutorial", "close");
                                finish();
                            }
                        }
                    });
                    nextBtnlink1.setVisibility(View.VISIBLE);
                    nextBtnlink2.setVisibility(View.VISIBLE);
                    break;
                }
                // Slide 5
                case 4: {
                    // Position 4 inflates carousel6, and positions 5 to 9 then use carousel7 to
                    // carousel11, so carousel5 is never inflated here.
                    customView = getLayoutInflater().inflate(R.layout.carousel6, null);
                    TextView textView = customView.findViewById(R.id.textView);
                    textView.setTypeface(bodyTypefaceBold);
                    ImageButton nextBtnlink1 = customView.findViewById(R.id.carouselButtonLeft);
                    nextBtnlink1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            carouselView.setCurrentItem(3);
                        }
                    });

                    ImageButton nextBtnlink2 = customView.findViewById(R.id.carouselButtonRight);
                    nextBtnlink2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // From position 4 this moves forward to 5.
                            carouselView.setCurrentItem(5);
                        }
                    });
                    ImageButton skipBtn = (ImageButton) customView.findViewById(R.id.carouselButton);
                    skipBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Boolean isFirstbool = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("isFirstrun", true);
                            if (!isFirstbool) {
                                // finish only marks the activity to close and returns, so the log
                                // call after it still runs. This slide puts finish before the log
                                // call, the reverse of the other slides, with the same outcome.
                                finish();
                                AnalyticsSingleton.getInstance().log("AppTutorial", "close");
                            }
                            if (isFirstbool) {
                                startActivity(new Intent(Tutorial.this, SplashScreen.class));
                                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
                                editor.putBoolean("isFirstrun", false);
                                editor.commit();
                                // Same order in the first-run branch: the splash screen is
                                // started, the flag is committed, then the activity finishes and
                                // the close event is logged.
                                finish();
                                AnalyticsSingleton.getInstance().log("AppTutorial", "close");
                            }
                        }
                    });
                    nextBtnlink1.setVisibility(View.VISIBLE);
                    nextBtnlink2.setVisibility(View.VISIBLE);
                    break;
                }

                // Slide 6
                case 5: {
                    // Sixth slide, built from carousel7.
                    customView = getLayoutInflater().inflate(R.layout.carousel7, null);
                    TextView textView = customView.findViewById(R.id.textView);
                    textView.setTypeface(bodyTypefaceBold);
                    ImageButton nextBtnlink1 = customView.findViewById(R.id.carouselButtonLeft);
                    nextBtnlink1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // From position 5 the left button goes back to 4 and the right button
                            // forward to 6.
                            carouselView.setCurrentItem(4);
                        }
                    });

                    ImageButton nextBtnlink2 = customView.findViewById(R.id.carouselButtonRight);
                    nextBtnlink2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            carouselView.setCurrentItem(6);
                        }
                    });
                    ImageButton skipBtn = (ImageButton) customView.findViewById(R.id.carouselButton);
                    skipBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Each click reads the default shared preferences again rather than
                            // keeping a cached value.
                            Boolean isFirstbool = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("isFirstrun", true);
                            if (!isFirstbool) {
                                AnalyticsSingleton.getInstance().log("AppTutorial", "close");
                                finish();
                            }
                            if (isFirstbool) {
                                startActivity(new Intent(Tutorial.this, SplashScreen.class));
                                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
                                editor.putBoolean("isFirstrun", false);
                                editor.commit();
                                AnalyticsSingleton.getInstance().log("AppTutorial", "close");
                                finish();
                            }
                        }
                    });
                    nextBtnlink1.setVisibility(View.VISIBLE);
                    nextBtnlink2.setVisibility(View.VISIBLE);
                    break;
                }
                // Slide 7
                case 6: {
                    // Seventh slide, built from carousel8.
                    customView = getLayoutInflater().inflate(R.layout.carousel8, null);
                    TextView textView = customView.findViewById(R.id.textView);
                    textView.setTypeface(bodyTypefaceBold);

                    ImageButton nextBtnlink1 = customView.findViewById(R.id.carouselButtonLeft);
                    nextBtnlink1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            carouselView.setCurrentItem(5);
                        }
                    });

                    ImageButton nextBtnlink2 = customView.findViewById(R.id.carouselButtonRight);
                    nextBtnlink2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // From position 6 this moves forward to 7.
                            carouselView.setCurrentItem(7);
                        }
                    });
                    ImageButton skipBtn = (ImageButton) customView.findViewById(R.id.carouselButton);
                    skipBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Boolean isFirstbool = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("isFirstrun", true);
                            if (!isFirstbool) {
                                AnalyticsSingleton.getInstance().log("AppTutorial", "close");
                                finish();
                            }
                            if (isFirstbool) {
                                startActivity(new Intent(Tutorial.this, SplashScreen.class));
                                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
                                editor.putBoolean("isFirstrun", false);
                                editor.commit();
                                AnalyticsSingleton.getInstance().log("AppTutorial", "close");
                                finish();
                            }
                        }
                    });
                    nextBtnlink1.setVisibility(View.VISIBLE);
                    nextBtnlink2.setVisibility(View.VISIBLE);
                    break;
                }
                // Slide 8
                case 7: {
                    // Eighth slide, built from carousel9.
                    customView = getLayoutInflater().inflate(R.layout.carousel9, null);
                    TextView textView = customView.findViewById(R.id.textView);
                    textView.setTypeface(bodyTypefaceBold);
                    // This is the only slide with a second text view, textView1, which also gets
                    // the bold typeface. If the layout lacked that id, findViewById would return
                    // null and setTypeface would throw.
                    TextView textView1 = customView.findViewById(R.id.textView1);
                    textView1.setTypeface(bodyTypefaceBold);

                    ImageButton nextBtnlink1 = customView.findViewById(R.id.carouselButtonLeft);
                    nextBtnlink1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            carouselView.setCurrentItem(6);
                        }
                    });

                    ImageButton nextBtnlink2 = customView.findViewById(R.id.carouselButtonRight);
                    nextBtnlink2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // From position 7 this moves forward to 8.
                            carouselView.setCurrentItem(8);
                        }
                    });
                    ImageButton skipBtn = (ImageButton) customView.findViewById(R.id.carouselButton);
                    skipBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Boolean isFirstbool = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("isFirstrun", true);
                            if (!isFirstbool) {
                                AnalyticsSingleton.getInstance().log("AppTutorial", "close");
                                finish();
                            }
                            if (isFirstbool) {
                                startActivity(new Intent(Tutorial.this, SplashScreen.class));
                                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
                                editor.putBoolean("isFirstrun", false);
                                editor.commit();
                                AnalyticsSingleton.getInstance().log("AppTutorial", "close");
                                finish();
                            }
                        }
                    });
                    nextBtnlink1.setVisibility(View.VISIBLE);
                    nextBtnlink2.setVisibility(View.VISIBLE);
                    break;
                }
                // Slide 9
                case 8: {
                    // Ninth slide, built from carousel10.
                    customView = getLayoutInflater().inflate(R.layout.carousel10, null);
                    TextView textView = customView.findViewById(R.id.textView);
                    textView.setTypeface(bodyTypefaceBold);

                    ImageButton nextBtnlink1 = customView.findViewById(R.id.carouselButtonLeft);
                    nextBtnlink1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            carouselView.setCurrentItem(7);
                        }
                    });

                    ImageButton nextBtnlink2 = customView.findViewById(R.id.carouselButtonRight);
                    nextBtnlink2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // From position 8 this moves forward to 9, the last of the ten pages.
                            carouselView.setCurrentItem(9);
                        }
                    });
                    ImageButton skipBtn = (ImageButton) customView.findViewById(R.id.carouselButton);
                    skipBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Boolean isFirstbool = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("isFirstrun", true);
                            if (!isFirstbool) {
                                AnalyticsSingleton.getInstance().log("AppTutorial", "close");
                                finish();
                            }
                            if (isFirstbool) {
                                startActivity(new Intent(Tutorial.this, SplashScreen.class));
                                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
                                editor.putBoolean("isFirstrun", false);
                                editor.commit();
                                AnalyticsSingleton.getInstance().log("AppTutorial", "close");
                                finish();
                            }
                        }
                    });
                    nextBtnlink1.setVisibility(View.VISIBLE);
                    nextBtnlink2.setVisibility(View.VISIBLE);
                    break;
                }
                // Slide 10: Einde
                case 9: {


                    // Last slide, built from carousel11.
                    customView = getLayoutInflater().inflate(R.layout.carousel11, null);
                    TextView textView = customView.findViewById(R.id.textView);
                    textView.setTypeface(bodyTypefaceBold);

                    ImageButton nextBtnlink1 = customView.findViewById(R.id.carouselButtonLeft);
                    nextBtnlink1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // From the last position, 9, the left button goes back to 8.
                            carouselView.setCurrentItem(8);
                        }
                    });

                    // Looked up only so it can be hidden below; it gets no listener because there
                    // is no page after position 9.
                    ImageButton nextBtnlink2 = customView.findViewById(R.id.carouselButtonRight);

                    // On the last slide, skip is the only way offered out of the tutorial.
                    ImageButton skipBtn = (ImageButton) customView.findViewById(R.id.carouselButton);
                    skipBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Boolean isFirstbool = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("isFirstrun", true);
                            if (!isFirstbool) {
                                AnalyticsSingleton.getInstance().log("AppTutorial", "close");
                                finish();
                            }
                            if (isFirstbool) {
                                startActivity(new Intent(Tutorial.this, SplashScreen.class));
                                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
                                editor.putBoolean("isFirstrun", false);
                                editor.commit();
                                AnalyticsSingleton.getInstance().log("AppTutorial", "close");
                                finish();
                            }
                        }
                    });
                    nextBtnlink1.setVisibility(View.VISIBLE);
                    // Hiding the forward arrow mirrors the first slide, where the back arrow is
                    // hidden.
                    nextBtnlink2.setVisibility(View.GONE);
                    break;
                }

            }
            // Returns the inflated slide, or null for a position with no case.
            return customView;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate has to run before setContentView and the window calls below.
        super.onCreate(savedInstanceState);
        // Sets the tutorial layout; carouselView is looked up in it further down.
        setContentView(R.layout.tutorial);
        // Assigned before the listener is attached, so slides built through it read a typeface
        // that has already been set.
        bodyTypefaceBold = AppThemeHelper.bodyTypeface(AppThemeHelper.TypeFaceStyle.Bold);
        // Logs a show event each time onCreate runs, which includes a recreation of the activity
        // such as after a rotation.
        AnalyticsSingleton.getInstance().log("AppTutorial", "Show");
        // Window.setStatusBarColor exists only from API 21, so older devices keep the theme's
        // status bar colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.setStatusBarColor(AppThemeHelper.getColour(R.color.mijnnachtcolorPrimaryDark));
        }
        // Stored in the field that every slide's arrow handlers use to change pages.
        carouselView = (CarouselView) findViewById(R.id.carouselView);
        // The count of 10 must match cases 0 to 9 in viewListener; a higher count without new
        // cases would yield null views for the extra positions.
        carouselView.setPageCount(10);
        // Once attached, the listener supplies the slide views, built from bodyTypefaceBold and
        // the fields set above.
        carouselView.setViewListener(viewListener);
    }
}
