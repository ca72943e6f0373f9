/*
 * The view properties of layout activity_login for Activity code, as the Kotlin Android Extensions
 * would generate them (their compiler plugin is not available to this build).
 */
package kotlinx.android.synthetic.main.activity_login

import android.app.Activity
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import com.facebook.login.widget.LoginButton
import org.zalmenex.goentrance.R

val Activity.email: AutoCompleteTextView get() = findViewById(R.id.email)
val Activity.password: EditText get() = findViewById(R.id.password)
val Activity.show_password: Button get() = findViewById(R.id.show_password)
val Activity.email_sign_in_button: Button get() = findViewById(R.id.email_sign_in_button)
val Activity.google_sign_in_button: Button get() = findViewById(R.id.google_sign_in_button)
val Activity.fb_login_button: LoginButton get() = findViewById(R.id.fb_login_button)
val Activity.login_form: ScrollView get() = findViewById(R.id.login_form)
val Activity.login_progress: ProgressBar get() = findViewById(R.id.login_progress)
val Activity.email_login_form: LinearLayout get() = findViewById(R.id.email_login_form)
