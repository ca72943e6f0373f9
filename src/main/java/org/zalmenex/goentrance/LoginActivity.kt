/*
 * Logs the user in through one of three routes and exchanges the result for an access token from
 * the app's REST service. The routes are the email/password form, Facebook Login, and Google
 * sign-in through Firebase. Whichever route succeeds, the token type, access token and refresh
 * token are written to the MY_PREF shared preferences, MainActivity is started and this activity
 * finishes. onCreate skips straight to MainActivity when a token is already stored, then wires the
 * form listeners and the Facebook callback. Facebook and Google results both come back through
 * onActivityResult, and every REST call is kept in one CompositeDisposable that onDestroy clears.
 */
package org.zalmenex.goentrance

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.content.Intent
import android.content.SharedPreferences
import android.os.Build
import android.os.Bundle
import android.text.InputType
import android.text.TextUtils
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.View.OnTouchListener
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.login.LoginBehavior
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.GoogleAuthProvider
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_login.*

import org.json.JSONObject
import org.zalmenex.goentrance.model.AuthModel
import org.zalmenex.goentrance.model.FacebookLoginModel
import org.zalmenex.goentrance.util.RestApiFactory
import org.zalmenex.goentrance.util.RetrofitInstance

/**
 * A login screen that offers login via email/password.
 */
class LoginActivity : AppCompatActivity() {
    /**
     * Created in onCreate; onActivityResult hands every result to it so that the callback
     * registered on LoginManager actually fires.
     */
    private var callbackManager: CallbackManager? = null

    /**
     * Assigned in onCreate before any click can call signIn.
     */
    private lateinit var googleSignInClient: GoogleSignInClient
    /**
     * Assigned in onCreate, which runs before onStart reads currentUser from it.
     */
    private lateinit var auth: FirebaseAuth

    /**
     * Opens the same MY_PREF file as editor and is only read to check for a stored access token.
     */
    private var sharedPreferences: SharedPreferences? = null
    /**
     * One editor, opened in onCreate, is reused by all three success handlers; each one puts the
     * three token keys and then calls apply.
     */
    var editor: SharedPreferences.Editor? = null
    /**
     * Holds every pending REST subscription so onDestroy can cancel them together.
     */
    lateinit var disposable : CompositeDisposable

    /**
     * The editor is opened here but only applied later, in a success handler.
     */
    @SuppressLint("CommitPrefEdits")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)

        editor = getSharedPreferences(MY_PREF, 0).edit()

        // A missing network only shows a toast; the rest of setup still runs.
        val isNetworkAvailable = RetrofitInstance.isNetworkAvailable(applicationContext)

        if (!isNetworkAvailable) {
            Toast.makeText(applicationContext, "No connection available", Toast.LENGTH_LONG).show()
        }

        disposable = CompositeDisposable()

        // [START config_signin]
        // Configure Google Sign In
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(getString(R.string.default_web_client_id))
            .requestEmail()
            .build()
        // [END config_signin]

        googleSignInClient = GoogleSignIn.getClient(this, gso)
        auth = FirebaseAuth.getInstance()

        // Configure sign-in to request the user's ID, email address, and basic
        // profile. ID and basic profile are included in DEFAULT_SIGN_IN.

        sharedPreferences = getSharedPreferences(MY_PREF, 0)
        // Any stored access token counts as logged in; the two log lines only print the stored
        // DATE value and the current time.
        if(sharedPreferences?.getString(ACCESS_TOKEN, null) != null) {
            Log.d(TAG, "Expiry time: " + sharedPreferences?.getLong(DATE, 0))
            Log.d(TAG, "Current time: " + System.currentTimeMillis())
            //Route to next step
            val main = Intent(this, MainActivity::class.java)
            startActivity(main)
            // finish does not return from onCreate, so the listener setup below still runs for
            // this instance.
            this.finish()
        }

        // Set up the login form.

        password.setOnEditorActionListener(TextView.OnEditorActionListener { _, id, _ ->
            if (id == EditorInfo.IME_ACTION_DONE || id == EditorInfo.IME_NULL) {
                // Done or the enter key (IME_NULL) submits the form; returning true consumes the
                // action.
                attemptLogin()
                return@OnEditorActionListener true
            }
            false
        })

        email.setOnEditorActionListener { _, id, _ ->
            if (id == EditorInfo.IME_ACTION_NEXT || id == EditorInfo.IME_NULL) {
                // Next or enter on the email field moves focus to the password field instead of
                // submitting.
                password.requestFocus()
                return@setOnEditorActionListener true
            }
            false
        }

        email_sign_in_button.setOnClickListener { attemptLogin() }
        google_sign_in_button.setOnClickListener { signIn() }

        // Pressing shows the password as plain text and releasing masks it again. Returning true
        // consumes every event, so the view never registers a click.
        show_password.setOnTouchListener(OnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    password.inputType = InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                }
                MotionEvent.ACTION_UP -> {
                    password.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                }
            }
            return@OnTouchListener true
        })



        // Initialize Facebook Login button
        callbackManager = CallbackManager.Factory.create()

        // WEB_ONLY makes the login run in a web dialog. The email and public_profile permissions
        // are what let the Graph request later read the email, name and picture.
        fb_login_button.setLoginBehavior(LoginBehavior.WEB_ONLY)
        fb_login_button.setPermissions("email", "public_profile")
        // Registered on the LoginManager singleton; results reach this callback only via
        // callbackManager in onActivityResult.
        LoginManager.getInstance().registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
            override fun onSuccess(loginResult: LoginResult?) {
                Log.d(TAG, "facebook:onSuccess:$loginResult")
                // The token passed here is only logged; handleFacebookAccessToken reads the
                // current token itself.
                handleFacebookAccessToken(loginResult?.accessToken)
            }

            override fun onCancel() {
                login_form.snackbar("Cancelled")
            }

            override fun onError(error: FacebookException?) {
                login_form.snackbar("Login Error")
            }
        })

    }

    /**
     * Attempts to sign in or register the account specified by the login form.
     * If there are form errors (invalid email, missing fields, etc.), the
     * errors are presented and no actual login attempt is made.
     */
    private fun attemptLogin() {
        // Reset errors.
        email.error = null
        // Clears errors left by a previous attempt so only this attempt's problems are shown.
        password.error = null

        // Store values at the time of the login attempt.
        val emailStr = email.text.toString()
        val passwordStr = password.text.toString()

        // Password is checked before email, so when both are bad focusView ends on the email
        // field. An empty password is not flagged at all; a 3-character one is.
        var cancel = false
        var focusView: View? = null

        // Check for a valid password, if the user entered one.
        if (!TextUtils.isEmpty(passwordStr) && !isPasswordValid(passwordStr)) {
            password.error = getString(R.string.error_invalid_password)
            focusView = password
            cancel = true
        }

        // Check for a valid email address.
        if (TextUtils.isEmpty(emailStr)) {
            email.error = getString(R.string.error_field_required)
            focusView = email
            cancel = true
        } else if (!isEmailValid(emailStr)) {
            email.error = getString(R.string.error_invalid_email)
            focusView = email
            cancel = true
        }

        if (cancel) {
            // There was an error; don't attempt login and focus the first
            // form field with an error.
            focusView?.requestFocus()
        } else {

            // Hides the form while the request is in flight; every outcome below either leaves the
            // screen or calls showProgress(false).
            showProgress(true)
            val model = AuthModel()
            model.username = emailStr
            model.password = passwordStr

            // The network call runs on the io scheduler, and its result is delivered on the main
            // thread so the handlers can touch views.
            val call = RestApiFactory.goService.login(model).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
            disposable.add(call.subscribeBy(
                onNext = {
                    val access_token = it.accessToken
                    if(access_token != null) {
                        // Token type and refresh token are stored as returned, even if null, once
                        // an access token is present.
                        editor?.putString(ACCESS_TOKEN, access_token)
                        editor?.putString(TOKEN_TYPE, it.tokenType)
                        editor?.putString(REFRESH_TOKEN, it.refreshToken)
                        editor?.apply()

                        //Route to next step
                        val main = Intent(this, MainActivity::class.java)
                        startActivity(main)
                        this.finish()

                    } else showProgress(false)
                },
                onError  = {
                    showProgress(false)
                    when (it) {
                        is HttpException -> {
                            // Only a 401 shows the HTTP status message; other status codes and
                            // non-HTTP failures share one connection hint.
                            if (it.code() == 401) login_form.snackbar(it.message())
                            else login_form.snackbar("Please check your connection and try again.")
                        }
                        else -> {
                            login_form.snackbar("Please check your connection and try again.")
                        }
                    }
                }
            ))
        }
    }

    /**
     * Accepts any non-blank string, for example "a".
     */
    private fun isEmailValid(email: String): Boolean {
        //TODO: Replace this with your own logic
        return !email.isBlank()
    }

    /**
     * Requires at least 5 characters: "abcd" fails and "abcde" passes.
     */
    private fun isPasswordValid(password: String): Boolean {
        //TODO: Replace this with your own logic
        return password.length > 4
    }

    /**
     * Shows the progress UI and hides the login form.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    internal fun showProgress(show: Boolean) {
        // The spinner and the form are always set to opposite visibilities.
        login_progress.visibility = if (show) View.VISIBLE else View.GONE
        email_login_form.visibility = if (show) View.GONE else View.VISIBLE
    }

    // [START signin]
    private fun signIn() {
        val signInIntent = googleSignInClient.signInIntent
        // The result comes back to onActivityResult under RC_SIGN_IN.
        startActivityForResult(signInIntent, RC_SIGN_IN)
    }
    // [END signin]

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Every result goes to the Facebook manager first, whatever its request code; the Google
        // branch below then handles only RC_SIGN_IN.
        callbackManager?.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)

        // Result returned from launching the Intent from GoogleSignInApi.getSignInIntent(...);
        if (requestCode == RC_SIGN_IN) {
            val task = GoogleSignIn.getSignedInAccountFromIntent(data)
            try {
                // Google Sign In was successful, authenticate with Firebase
                val account = task.getResult(ApiException::class.java)
                firebaseAuthWithGoogle(account!!)
            } catch (e: ApiException) {
                // Google Sign In failed, update UI appropriately
                Log.d(TAG, "Google sign in failed", e)
            }
        }
    }
    // [END onactivityresult]

    // [START auth_with_google]
    private fun firebaseAuthWithGoogle(acct: GoogleSignInAccount) {
        // acct.id is force-unwrapped, so a null id throws here before any credential is built.
        Log.d(TAG, "firebaseAuthWithGoogle:" + acct.id!!)

        // An ID token is present because onCreate requested one with requestIdToken; no access
        // token is passed.
        val credential = GoogleAuthProvider.getCredential(acct.idToken, null)
        // Passing the activity ties the listener to it, so it is removed once the activity stops.
        auth.signInWithCredential(credential)
            .addOnCompleteListener(this) { task ->
                if (task.isSuccessful) {
                    // Sign in success, update UI with the signed-in user's information
                    Log.d(TAG, "signInWithCredential:success")
                    val user = auth.currentUser
                    updateUI(user)
                } else {
                    // If sign in fails, display a message to the user.
                    Log.d(TAG, "signInWithCredential:failure", task.exception)
                    // updateUI ignores null, so a failed Firebase sign-in changes nothing on
                    // screen.
                    updateUI(null)
                }
            }
    }
    // [END auth_with_google]

    public override fun onStart() {
        // Each time the activity starts with a signed-in Firebase user, updateUI sends another
        // login request to the server. With no user, nothing happens.
        super.onStart()
        // Check if user is signed in (non-null) and update UI accordingly.
        val account = auth.currentUser
        updateUI(account)
    }

    private fun handleFacebookAccessToken(token: AccessToken?) {

        try {
            Log.d(TAG, "handleFacebookAccessToken:$token")

            val access_token = AccessToken.getCurrentAccessToken()

            // With no current token, or an expired one, the method returns silently and the form
            // is left as is.
            if (access_token == null || access_token.isExpired) return

            val parameters = Bundle()
            // Requests id, name, email and a 480x480 picture in one Graph call.
            parameters.putString("fields", "id, name, email, picture.width(480).height(480)")

            val request =
                GraphRequest.newMeRequest(access_token, GraphRequest.GraphJSONObjectCallback { jsonObject, graphResponse ->
                    Log.d(TAG, graphResponse.toString())
                    // The progress view appears only once the Graph response arrives, not when the
                    // request is sent.
                    showProgress(true)
                    var email: String? = null
                    var picture_url: String? = null
                    var picture: JSONObject? = null

                    // id and name are read without a guard, so they must be in the response. The
                    // outer try does not cover this callback, because the callback runs after
                    // executeAsync has returned.
                    val idStr = jsonObject.getString("id")
                    try {
                        // Email is optional: if the user did not share it, the exception is logged
                        // and email stays null.
                        email = jsonObject.getString("email")
                    } catch (e: Exception) {
                        val msg = e.message
                        if (msg != null) Log.d(TAG, msg)
                    }

                    val nameStr = jsonObject.getString("name")

                    try {
                        picture = jsonObject.getJSONObject("picture")
                    } catch (e: Exception) {
                        val msg = e.message
                        if (msg != null) Log.d(TAG, msg)
                    }

                    // Stays null when the picture object was missing; otherwise it is the data.url
                    // field inside it.
                    picture_url = picture?.getJSONObject("data")?.getString("url")

                    Log.d(TAG, "Facebook info: $idStr, $email, $picture_url")

                    val model = FacebookLoginModel()
                    model.providerUserId = idStr
                    model.email = email
                    model.name = nameStr
                    // The provider tag tells the shared endpoint which login this is; updateUI
                    // sends "google" to the same endpoint.
                    model.provider = "facebook"
                    model.image = picture_url


                    val call = RestApiFactory.goService.loginFacebook(model).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                    disposable.add(call.subscribeBy(
                        onNext = {
                            val access_token = it.accessToken
                            if(access_token != null) {
                                editor?.putString(ACCESS_TOKEN, access_token)
                                editor?.putString(TOKEN_TYPE, it.tokenType)
                                editor?.putString(REFRESH_TOKEN, it.refreshToken)
                                editor?.apply()

                                //Route to next step
                                val main = Intent(this, MainActivity::class.java)
                                startActivity(main)
                                this.finish()

                            } else showProgress(false)

                        },
                        onError  = {
                            showProgress(false)
                            when (it) {
                                is HttpException -> {
                                    if (it.code() == 401) login_form.snackbar(it.message())
                                    else login_form.snackbar(it.message.toString())
                                }
                                else -> {
                                    login_form.snackbar(it.message.toString())
                                }
                            }
                        }
                    ))

                })

            request.parameters = parameters
            request.executeAsync()
        } catch (e: Exception) {
            val msg = e.message
            if (msg != null) Log.d(TAG, msg)
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // clear disposes pending calls so their handlers cannot touch views after destroy.
        disposable.clear()

    }

    /**
     * Signs a Firebase-authenticated Google user into the REST service through the same
     * loginFacebook endpoint used for Facebook.
     */
    private fun updateUI(user: FirebaseUser?) {
        if (user != null) {
            var email = user.email

            val indexOfAt = email?.indexOf('@')
            if (indexOfAt != null) {
                email = email?.substring(0, indexOfAt)
            }

            showProgress(true)
            val model = FacebookLoginModel()
            model.providerUserId = email
            model.email = user.email
            model.name = user.displayName
            model.provider = "google"
            // photoUrl is turned into a string here, not checked first.
            model.image = user.photoUrl.toString()


            // Same scheduling and token handling as the Facebook path.
            val call = RestApiFactory.goService.loginFacebook(model).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
            disposable.add(call.subscribeBy(
                onNext = {
                    val access_token = it.accessToken
                    if(access_token != null) {
                        editor?.putString(ACCESS_TOKEN, access_token)
                        editor?.putString(TOKEN_TYPE, it.tokenType)
                        editor?.putString(REFRESH_TOKEN, it.refreshToken)
                        editor?.apply()

                        //Route to next step
                        val main = Intent(this, MainActivity::class.java)
                        startActivity(main)
                        this.finish()

                    } else showProgress(false)

                },
                onError  = {
                    showProgress(false)
                    when (it) {
                        is HttpException -> {
                            if (it.code() == 401) login_form.snackbar(it.message())
                            else login_form.snackbar(it.message.toString())
                        }
                        else -> {
                            login_form.snackbar(it.message.toString())
                        }
                    }
                }
            ))
        }
    }

    /**
     * Local helper for short messages, anchored on the given view, usually login_form.
     */
    fun View.snackbar(message: CharSequence, length: Int = Snackbar.LENGTH_SHORT) {
        Snackbar.make(this, message, length).show()
    }

    companion object {
        const val BASE_URL = "https://learnhub.example/"
        const val BASE_URL_BLOG = "https://blog.learnhub.example/"

        /**
         * Preference file and key names. This class writes the three token keys and reads
         * ACCESS_TOKEN and DATE.
         */
        const val MY_PREF = "mypref"
        const val ACCESS_TOKEN = "access_token"
        const val TOKEN_TYPE = "token_type"
        const val REFRESH_TOKEN = "refresh_token"
        const val DATE = "date"
        const val LAST_KNOWN_POSITIVE_SCORE = "last_positive_score"
        const val LAST_KNOWN_NEGATIVE_SCORE = "last_negative_score"
        const val LAST_KNOWN_RESULT = "last_result"

        /**
         * Log tag used for every debug message in this class.
         */
        private const val TAG = "GoogleActivity"
        /**
         * Request code that onActivityResult matches to recognise the Google sign-in result.
         */
        private const val RC_SIGN_IN = 9001
    }
}
