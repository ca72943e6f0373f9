/*
 * Shows the signed-in user's profile and lets them change their name or password, both through the
 * same editUser request. Each edit button's caption serves as its state: a click handler reads its
 * own button's text to decide whether to enter edit mode, cancel or save, and the text watchers
 * switch the caption to Save once the user types. onCreateView reads the auth token from
 * preferences and wires the handlers. onActivityCreated observes UserViewModel and fills the views
 * from the first user in its list, and onResume asks it to reload. Requests run on the IO
 * scheduler, deliver on the main thread, and are held in one CompositeDisposable that is cleared
 * when the view is destroyed.
 */
package org.zalmenex.goentrance.ui.profile

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.google.android.material.snackbar.Snackbar

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

import org.zalmenex.goentrance.LoginActivity
import org.zalmenex.goentrance.R
import org.zalmenex.goentrance.model.UserEditModel
import org.zalmenex.goentrance.util.PicassoCache
import org.zalmenex.goentrance.util.RestApiFactory

class ProfileFragment : Fragment() {

    /**
     * Assigned in onActivityCreated, so it must not be touched earlier; onResume depends on that
     * callback having already run.
     */
    private lateinit var viewModel: UserViewModel
    /**
     * Container for the profile fields; it is made visible only once the view model delivers a
     * non-empty user list.
     */
    private lateinit var lytDetails: LinearLayout

    private lateinit var mContext: Context
    /**
     * Preferences file holding the token pieces; a successful password change also removes the
     * access token from it.
     */
    var sharedPreferences: SharedPreferences? = null
    lateinit var progressBar: ProgressBar
    /**
     * Built once per view creation and passed as the first argument to every editUser call.
     */
    var token: String? = null
    /**
     * Collects both kinds of edit request so that onDestroyView can cancel any request still in
     * flight.
     */
    private val disposable = CompositeDisposable()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val v = inflater.inflate(R.layout.fragment_profile, container, false)
        sharedPreferences = context?.getSharedPreferences("mypref", Context.MODE_PRIVATE)
        // Joins type and token with one space, for example "Bearer" and "abc123" give "Bearer
        // abc123".
        token = "${sharedPreferences?.getString("token_type", "")} ${sharedPreferences?.getString("access_token", "")}"

        progressBar = v.findViewById(R.id.progress_bar)
        lytDetails = v.findViewById(R.id.lyt_profile_details)

        // This watcher also fires when the observer fills the field from code, which is why it
        // checks the field's tag.
        v.findViewById<EditText>(R.id.edit_name).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // A non-null tag marks text set by code, which must not switch the button to "Save"
                if (v.findViewById<EditText>(R.id.edit_name).tag == null) {
                    v.findViewById<Button>(R.id.btn_edit_name).text = getString(R.string.save)
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })

        v.findViewById<EditText>(R.id.edit_password).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // Unlike the name field, this field is never filled from code, so it needs no tag
                // check and any change turns the caption into Save.
                v.findViewById<Button>(R.id.btn_edit_password).text = getString(R.string.save)
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })

        v.findViewById<Button>(R.id.btn_edit_name).setOnClickListener {
            // The password button stays hidden while the name is being edited; the Cancel branch
            // and both request outcomes show it again.
            v.findViewById<Button>(R.id.btn_edit_password).visibility = View.GONE
            // The branches compare the caption with fixed English words, so they work only while
            // the string resources set here display exactly those words; a caption matching none
            // of them makes the click do nothing.
            if (v.findViewById<Button>(R.id.btn_edit_name).text == "Edit Profile") {
                v.findViewById<TextView>(R.id.txt_name).visibility = View.GONE
                v.findViewById<EditText>(R.id.edit_name).visibility = View.VISIBLE
                v.findViewById<EditText>(R.id.edit_name).isEnabled = true
                v.findViewById<EditText>(R.id.edit_name).requestFocus()

                v.findViewById<Button>(R.id.btn_edit_name).text = getString(R.string.cancel)
            } else if (v.findViewById<Button>(R.id.btn_edit_name).text == "Cancel") {
                v.findViewById<TextView>(R.id.txt_name).visibility = View.VISIBLE
                v.findViewById<EditText>(R.id.edit_name).visibility = View.GONE
                v.findViewById<Button>(R.id.btn_edit_password).visibility = View.VISIBLE

                v.findViewById<Button>(R.id.btn_edit_name).text = getString(R.string.edit_profile)
                v.findViewById<EditText>(R.id.edit_name).isEnabled = false
            } else if (v.findViewById<Button>(R.id.btn_edit_name).text == "Save") {
                // isBlank rejects whitespace-only input such as "   ", and the early return keeps
                // the field open for editing.
                if (v.findViewById<EditText>(R.id.edit_name).text.toString().isBlank()) {
                    Snackbar.make(v, "Name cannot be empty.", Snackbar.LENGTH_SHORT).show()
                    return@setOnClickListener
                }

                // The caption is reset and the button hidden before the request, so it cannot be
                // tapped again until the response arrives.
                v.findViewById<Button>(R.id.btn_edit_name).text = getString(R.string.edit_profile)
                progressBar.visibility = View.VISIBLE
                v.findViewById<Button>(R.id.btn_edit_name).visibility = View.GONE

                // Only the name is set, so this request carries no password fields.
                val userEditModel = UserEditModel()
                userEditModel.name = v.findViewById<EditText>(R.id.edit_name).text.toString()

                // Both outcomes restore the read-only layout; only success copies the entered name
                // into txt_name, so on failure the screen keeps the saved name.
                disposable.add(RestApiFactory.goService.editUser(token, userEditModel)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeBy(
                        onNext = {
                            progressBar.visibility = View.GONE
                            v.findViewById<Button>(R.id.btn_edit_name).visibility = View.VISIBLE

                            v.findViewById<TextView>(R.id.txt_name).text = userEditModel.name
                            v.findViewById<EditText>(R.id.edit_name).isEnabled = false
                            v.findViewById<TextView>(R.id.txt_name).visibility = View.VISIBLE
                            v.findViewById<EditText>(R.id.edit_name).visibility = View.GONE
                            v.findViewById<Button>(R.id.btn_edit_password).visibility = View.VISIBLE

                            if (it != null) {
                                // The server's reply, when not null, is shown as the message.
                                Snackbar.make(v, it, Snackbar.LENGTH_SHORT).show()
                            }
                        },
                        onError = {
                            progressBar.visibility = View.GONE
                            v.findViewById<Button>(R.id.btn_edit_name).visibility = View.VISIBLE

                            v.findViewById<EditText>(R.id.edit_name).isEnabled = false
                            v.findViewById<TextView>(R.id.txt_name).visibility = View.VISIBLE
                            v.findViewById<EditText>(R.id.edit_name).visibility = View.GONE
                            v.findViewById<Button>(R.id.btn_edit_password).visibility =
                                View.VISIBLE

                            Snackbar.make(
                                v,
                                "Please check your connection and try again.",
                                Snackbar.LENGTH_SHORT
                            ).show()
                        }
                    ))
            }
        }
        // Works like the name handler, but switches between the details layout and the password
        // layout instead of a single field.
        v.findViewById<Button>(R.id.btn_edit_password).setOnClickListener {
            v.findViewById<Button>(R.id.btn_edit_name).visibility = View.GONE
            // As in the name handler, the literal captions must match the displayed string
            // resources for any branch to run.
            if (v.findViewById<Button>(R.id.btn_edit_password).text == "Edit Password") {
                v.findViewById<LinearLayout>(R.id.lyt_user_details).visibility = View.GONE
                v.findViewById<LinearLayout>(R.id.lyt_edit_password).visibility = View.VISIBLE

                v.findViewById<Button>(R.id.btn_edit_password).text = getString(R.string.cancel)
            } else if (v.findViewById<Button>(R.id.btn_edit_password).text == "Cancel") {
                v.findViewById<LinearLayout>(R.id.lyt_user_details).visibility = View.VISIBLE
                v.findViewById<LinearLayout>(R.id.lyt_edit_password).visibility = View.GONE

                v.findViewById<Button>(R.id.btn_edit_password).text =
                    getString(R.string.edit_password)
                v.findViewById<Button>(R.id.btn_edit_name).visibility = View.VISIBLE
            } else if (v.findViewById<Button>(R.id.btn_edit_password).text == "Save") {
                // Checking for a blank entry first means an empty password is reported as empty
                // rather than as a mismatch with the confirmation.
                if (v.findViewById<EditText>(R.id.edit_password).text.toString().isBlank()) {
                    Snackbar.make(v, "Password cannot be empty.", Snackbar.LENGTH_SHORT).show()
                    return@setOnClickListener
                }

                // The comparison is exact with no trimming, so "abc" against "abc " is rejected as
                // a mismatch.
                if (v.findViewById<EditText>(R.id.edit_password).text.toString()
                    != v.findViewById<EditText>(R.id.edit_password_confirm).text.toString()
                ) {
                    Snackbar.make(v, "Passwords do not match.", Snackbar.LENGTH_SHORT).show()
                    return@setOnClickListener
                }

                // Validation has passed at this point, so the caption is reset and the button
                // hidden to block a second submission while the request runs.
                v.findViewById<Button>(R.id.btn_edit_password).text =
                    getString(R.string.edit_password)
                progressBar.visibility = View.VISIBLE
                v.findViewById<Button>(R.id.btn_edit_password).visibility = View.GONE

                val userEditModel = UserEditModel()
                // The name is read from the displayed label rather than the edit field, so the
                // request resends the last name that was shown or saved.
                userEditModel.name =
                    v.findViewById<TextView>(R.id.txt_name).text.toString()
                userEditModel.password =
                    v.findViewById<EditText>(R.id.edit_password).text.toString()
                userEditModel.confirm_password =
                    v.findViewById<EditText>(R.id.edit_password_confirm).text.toString()

                // A successful change drops the stored access_token and restarts at LoginActivity,
                // since the session is expected to need a fresh login; the cast assumes the host
                // is an AppCompatActivity. Both requests are disposed with the view.
                disposable.add(RestApiFactory.goService.editUser(token, userEditModel)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeBy(
                        onNext = {
                            progressBar.visibility = View.GONE
                            v.findViewById<Button>(R.id.btn_edit_name).visibility = View.VISIBLE

                            v.findViewById<LinearLayout>(R.id.lyt_user_details).visibility =
                                View.VISIBLE
                            v.findViewById<LinearLayout>(R.id.lyt_edit_password).visibility =
                                View.GONE

                            v.findViewById<Button>(R.id.btn_edit_password).visibility =
                                View.VISIBLE

                            Toast.makeText(
                                context,
                                "Password successfully changed. Please re-login to continue.",
                                Toast.LENGTH_SHORT
                            ).show()

                            sharedPreferences?.edit()?.remove("access_token")?.apply()
                            val i = Intent(context, LoginActivity::class.java)
                            startActivity(i)
                            (context as AppCompatActivity).finish()
                        },
                        onError = {
                            progressBar.visibility = View.GONE
                            v.findViewById<Button>(R.id.btn_edit_name).visibility = View.VISIBLE

                            v.findViewById<LinearLayout>(R.id.lyt_user_details).visibility =
                                View.VISIBLE
                            v.findViewById<LinearLayout>(R.id.lyt_edit_password).visibility =
                                View.GONE
                            v.findViewById<Button>(R.id.btn_edit_password).visibility =
                                View.VISIBLE

                            Snackbar.make(
                                v,
                                "Please check your connection and try again.",
                                Snackbar.LENGTH_SHORT
                            ).show()
                        }
                    ))
            }
        }

        return v
    }


    /**
     * Wires the view model here and not in onCreateView; the fragment's view already exists at
     * this point, so requireView succeeds.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Scoped to this fragment, so the same UserViewModel instance survives configuration
        // changes for as long as the fragment lives.
        viewModel = ViewModelProviders.of(this).get(UserViewModel::class.java)
        // Bound to viewLifecycleOwner, so updates stop when the view is destroyed; an empty list
        // leaves the progress bar and hidden details unchanged.
        viewModel.getModels().observe(viewLifecycleOwner, Observer { model ->
            if (!model.isEmpty()) {

                progressBar.visibility = View.GONE
                lytDetails.visibility = View.VISIBLE

                // Only the first entry is used; any further entries in the list are ignored.
                val user = model[0]

                // Setting the tag before setText and clearing it afterwards makes the programmatic
                // fill skip the Save switch, while later typing by the user still triggers it.
                requireView().findViewById<EditText>(R.id.edit_name).tag = "notnull"
                requireView().findViewById<EditText>(R.id.edit_name)
                    .setText(user.name)
                requireView().findViewById<EditText>(R.id.edit_name).tag = null

                // Image loading failures are caught and only logged at debug level, so the text
                // fields below are still filled.
                try {
                    PicassoCache.getPicassoInstance(context)
                        ?.load("https://app.example/images/users/" + user.image)
                        ?.into(requireView().findViewById<ImageView>(R.id.img_profile))
                } catch (e: Exception) {
                    // A null exception message produces no log line at all.
                    e.message?.let { Log.d("GoEntrance", it) }
                }
                requireView().findViewById<TextView>(R.id.txt_username)
                    .text = user.username
                requireView().findViewById<TextView>(R.id.txt_name)
                    .text = user.name
                // A null address leaves whatever text the view already had rather than clearing
                // it.
                if (user.address != null) {
                    requireView().findViewById<TextView>(R.id.txt_address)
                        .text = user.address
                }
                requireView().findViewById<TextView>(R.id.txt_email)
                    .text = user.email
            }
        })
    }


    /**
     * Stores the host context for the fragment's lifetime.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    override fun onDestroyView() {
        // clear disposes pending requests but leaves the container usable, so requests added after
        // the view is recreated on the same instance are still tracked.
        disposable.clear()
        super.onDestroyView()
    }

    override fun onResume() {
        // Reloads on every resume, so a name saved before leaving and returning is fetched again;
        // viewModel is set by now because onActivityCreated runs before onResume.
        viewModel.refreshModels()
        super.onResume()
    }
}
