/*
 * Drives a file browser over external storage that lets the user pick files to compress, or open a
 * zip, rar or other archive to view or extract it. The activity starts in onCreate, builds the
 * folder list with loadFileList and dispatches menu actions. Compression and extraction run in
 * ArchiveTask, ExtractTask or ExtractOtherTask, which report back through setProgress, showError,
 * showCancelled and the on…Finished callbacks. All of those callbacks drive the widgets of the
 * progress dialog, so showProgressDialog must have run first. Interstitial or promotion ads are
 * shown from dialogs and results, rate-limited by showAdIfDue.
 */
package com.velnora.RarZip;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.fendefen.ads.AdController;
import com.fendefen.ads.AdData;
import com.fendefen.ads.AdDataCallback;
import com.fendefen.ads.AdType;
import com.fendefen.ads.RatePrompt;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;

import java.io.File;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MainActivity extends AppCompatActivity implements AdDataCallback {
    ArchiveTask compressTask;
    ExtractTask extractTask;
    ExtractOtherTask extractOtherTask;
    /**
     * Target of the running job, computed when it starts and read again by the finish callbacks to
     * report where output went.
     */
    String outputPath = "";
    /**
     * Password passed to extraction tasks; set by retryWithPassword and left in place for later
     * extractions.
     */
    String archivePassword = "";
    /**
     * True once retryWithPassword gets a non-null password, including an empty one;
     * showPasswordDialog resets it to false.
     */
    boolean hasPassword = false;
    CheckableFileAdapter listAdapter;
    /**
     * Entries checked for compression, de-duplicated by name; reset to empty whenever a folder is
     * listed or the storage root is opened.
     */
    ArrayList<FileEntry> selectedItems;
    /**
     * Records which job the progress dialog belongs to, so the dialog's shared buttons can tell
     * compress, zip extract and other extract apart.
     */
    OperationType currentOperation;
    /**
     * Time in milliseconds of the last ad shown; starting at 0 makes the first check in
     * showAdIfDue pass.
     */
    private long lastAdTime = 0;
    private InterstitialAd interstitialAd;
    private AdView bannerAd;
    private ProgressBar progressBar;
    private TextView statusText;
    private ProgressBar loadingBar;
    private Button closeButton;
    private ActionBar actionBar;
    private Button cancelButton;
    private Button retryButton;
    private Button openButton;
    private Button emailButton;
    /**
     * Holds whichever dialog layout was inflated last (progress, create archive or extract);
     * setPathText writes into this view.
     */
    private View dialogView;
    private ListView fileListView;
    /**
     * Destination folder that retryWithPassword reuses when it starts extraction again.
     */
    String selectedPath;
    AlertDialog progressDialog;
    File currentFolder;
    AdController promoManager;
    AdData promoState;
    /**
     * Archive the current dialogs act on; set from a list tap or from an incoming intent before
     * any archive dialog opens.
     */
    FileEntry selectedItem;
    @Override
    public void onAdDataReady(AdData ad) {
        promoState = ad;
        // For the default ad type an interstitial is preloaded at once, so showAdIfDue can find it
        // loaded later.
        if(promoState.type == AdType.Default)
            requestAd();
    }
    /**
     * Request code for the folder picker; onActivityResult also expects it as the result code.
     */
    int pickPathRequestCode = 1;
    private SharedPreferences preferences;
    SharedPreferences.Editor preferencesEditor;
    private MenuItem archiveMenuItem;

    /**
     * Extracts a zip archive into a fresh directory named after the archive, asking for a password
     * first when needed. An archive that can't be read shows its error in the progress dialog;
     * any other exception is swallowed.
     */
    void extractArchive(FileEntry archive, String destinationPath) {
        ZipFile zipFile;
        currentOperation = OperationType.Extract;
        // The task gets the path of selectedItem while the checks use the archive argument; the
        // shown callers pass selectedItem for both.
        String archivePath = selectedItem.getPath();
        extractTask = new ExtractTask(MainActivity.this);

        try {
            zipFile = new ZipFile(archive.getPath());
            // The fresh output directory name comes from PathUtils using the destination and the
            // archive's stripped file name; it is kept in outputPath for onExtractionFinished.
            outputPath = PathUtils.uniqueDirectoryPath(destinationPath, FileUtils.stripExtension(zipFile.getFile().getName()));

            boolean proceed = zipFile.getFile().exists();
            boolean encrypted = zipFile.isEncrypted();
            // A null or empty password counts as none, so the password dialog asks for one.
            boolean passwordSet = archivePassword != null && !archivePassword.equals("");

            if (!passwordSet & encrypted) {
                // The password dialog is not modal to this code: it shows and execution continues
                // at once.
                showPasswordDialog(zipFile.getFile().getName() + " requires a password");

                if (!hasPassword)
                    try {
                        zipFile.setPassword(archivePassword);
                    } catch (Exception passErr) {
                        showError(passErr.getMessage());
                        proceed = false;
                    }
                else {
                    proceed = false;
                    progressDialog.dismiss();
                }
            }

            if (proceed) {
                showProgressDialog();
                progressDialog.setTitle("Extracting...");
                progressBar.setVisibility(View.VISIBLE);
                statusText.setVisibility(View.GONE);
                loadingBar.setVisibility(View.GONE);
                // Task arguments in order: archive path, output directory, password.
                extractTask.execute(new String[] {archivePath, outputPath, archivePassword});
            }
        } catch (ZipException e) {
            // The progress widgets exist only after showProgressDialog, so it runs before
            // showError fills them.
            showProgressDialog();
            showError(e.getMessage());
        } catch (Exception e) {
        }
    }
    void loadFileList(File currentPath) {
        // A new listing starts with nothing selected, and the archive menu item is hidden to
        // match.
        selectedItems = new ArrayList<>();
        updateArchiveMenuVisibility();

        File[] root = currentPath.listFiles();
        List<FileEntry> folders = new ArrayList<FileEntry>();
        List<FileEntry> files = new ArrayList<FileEntry>();

        try {
            // If listFiles returned null, as it does for an unreadable folder, this loop throws
            // and the catch leaves an empty listing apart from the back entry.
            for (File f : root) {
                // Hidden entries are skipped
                if (!f.getName().substring(0, 1).equals(".")) {
                    // The timestamp is wrapped in a java.sql.Date and formatted with the device's
                    // default date-time format.
                    java.sql.Date lastModifiedDate = new java.sql.Date((f.lastModified()));
                    String lastModified = DateFormat.getDateTimeInstance().format(lastModifiedDate);

                    if (f.isDirectory()) {
                        String size = "";
                        // A folder's size column counts its direct children: one child gives "1
                        // item", three give "3 items", and an unreadable folder counts as 0.
                        File[] dirContents = f.listFiles();
                        int childCount = dirContents != null ? dirContents.length : 0;
                        size = String.valueOf(childCount);

                        if (childCount == 1)
                            size += " item";
                        else
                            size += " items";

                        folders.add(new FileEntry(f.getName(), size, lastModified, f.getAbsolutePath(), "directory_icon"));
                    } else {
                        String size = FileUtils.formatSize(f.length());
                        files.add(new FileEntry(f.getName(), size, lastModified, f.getAbsolutePath(), IconUtils.getIconName(f.getPath())));
                    }
                }
            }
        } catch (Exception e) {
        }
        // Folders and files are sorted apart by FileEntry's natural order and then joined, so
        // folders always come before files.
        Collections.sort(folders);
        Collections.sort(files);
        folders.addAll(files);

        // A back entry pointing at the parent goes on top, except at a filesystem root or in a
        // folder named sdcard (any case).
        if (!currentPath.getName().equalsIgnoreCase("sdcard") && currentPath.getParent() != null)
            folders.add(0, new FileEntry("'" + currentFolder + "'", "Back", "", currentPath.getParent(), "directory_up"));


        // A new adapter is built on every listing, so checkbox state comes only from the new
        // selectedItems.
        listAdapter = new CheckableFileAdapter(MainActivity.this, R.layout.browserow, folders);
        fileListView.setAdapter(listAdapter);
        fileListView.setOnItemClickListener(new MainItemClickListener(this));
    }
    final void startCompress(String path, String fileName, String password, String compressionFormat, ArrayList<FileEntry> files) {
        outputPath = PathUtils.uniqueFilePath(path, fileName);

        // Task arguments: output path, password, format, then the files to add
        String[] setup = new String[files.size() + 3];
        // For two files the array has five slots: output path, password, format, first file,
        // second file.
        setup[0] = outputPath;
        setup[1] = password;
        setup[2] = compressionFormat;

        int count = 3;
        for (FileEntry itm : files) {
            setup[count] = itm.getPath();
            count++;
        }

        // Each compression gets a new task object; showCancelled and onCompressFinished clear the
        // reference afterwards.
        compressTask = new ArchiveTask(this);
        compressTask.execute(setup);
        showProgressDialog();
        currentOperation = OperationType.Compress;
        progressDialog.setTitle("Compressing...");
    }
    final void extractOther(FileEntry archive, String destinationPath) {
        currentOperation = OperationType.ExtractOther;
        extractOtherTask = new ExtractOtherTask(MainActivity.this);
        showProgressDialog();
        // Unlike zip extraction, this path shows a "Please wait" text next to the progress bar.
        progressDialog.setTitle("Extracting " + archive.getName());
        statusText.setText("Please wait");
        progressBar.setVisibility(View.VISIBLE);
        statusText.setVisibility(View.VISIBLE);
        loadingBar.setVisibility(View.GONE);
        outputPath = PathUtils.uniqueDirectoryPath(destinationPath, FileUtils.stripExtension(archive.getName()));
        String[] params = new String[] {archive.getPath(), outputPath, archivePassword};
        extractOtherTask.execute(params);
    }
    void openBrowser(FileEntry item) {
        // The archive's path travels to ZipBrowser in the "root" extra.
        Intent i = new Intent(this, ZipBrowser.class);
        Bundle b = new Bundle();
        b.putString("root", item.getPath());
        i.putExtras(b);
        startActivity(i);
    }
    /**
     * Fills the path field of whichever dialog dialogView holds: the extract dialog's field if
     * present, otherwise the create-archive field.
     */
    private void setPathText(String newPath) {
        TextView textView = (TextView) dialogView.findViewById(R.id.tvExtractSelectedPath);
        EditText editText = (EditText) dialogView.findViewById(R.id.etArchiveSelectedPath);

        if (textView != null)
            textView.setText(newPath);
        else if (editText != null)
            editText.setText(newPath);
    }
    private void showPasswordDialog(String title) {
        hasPassword = false;
        AlertDialog.Builder pwBuilder = new AlertDialog.Builder(this);
        // The password dialog can only be left through its OK or Skip buttons, since it is not
        // cancelable.
        pwBuilder.setCancelable(false);
        LayoutInflater inflater = getLayoutInflater();
        View pwView = inflater.inflate(R.layout.dialog_extract_password, null);
        pwBuilder.setPositiveButton("OK", new PasswordConfirmListener(this, pwView));
        pwBuilder.setNegativeButton("Skip", new PasswordCancelListener(this));
        pwBuilder.setTitle(title);
        pwBuilder.setView(pwView);
        pwBuilder.setMessage("This archive has been password protected by the original creator. The passwords are usually included in the same folder when you download it from the internet.");
        pwBuilder.create().show();

    }
    final void retryWithPassword(String password) {
        archivePassword = password;
        // Dispatch is by extension: "zip" goes to extractArchive, while "rar" or any other goes to
        // extractOther.
        hasPassword = password != null;
        if (ArchiveTypes.getExtension(selectedItem.getPath()).equals("zip"))
            extractArchive(selectedItem, selectedPath);
        else
            extractOther(selectedItem, selectedPath);
    }
    private void updateArchiveMenuVisibility() {
        // The menu item is null until onCreateOptionsMenu runs, so early listings in onCreate skip
        // this.
        if (archiveMenuItem != null)
            archiveMenuItem.setVisible(selectedItems.size() > 0);
    }
    private void goToStorageRoot() {
        selectedItems = new ArrayList<>();
        fileListView = (ListView) findViewById(R.id.listViewBrowse);
        // Navigation always restarts at the primary external storage directory.
        currentFolder = Environment.getExternalStorageDirectory();
        loadFileList(currentFolder);
    }
    private void showArchiveOptions() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View optionsView = inflater.inflate(R.layout.dialog_archive_options, null);
        Button btnView = (Button) optionsView.findViewById(R.id.btnArchiveOptionsView);
        Button btnExtract = (Button) optionsView.findViewById(R.id.btnArchiveOptionsExtract);
        Button btnEmail = (Button)optionsView.findViewById(R.id.btnArchiveOptionsEmail);
        builder.setView(optionsView);
        builder.setMessage("What would you like to do?");
        builder.setTitle("'" + selectedItem.getName() + "'");
        final AlertDialog dialog = builder.create();
        // View, Email and Extract each get their own listener; only Extract is given the dialog,
        // so it can act on it.
        btnView.setOnClickListener(new ArchiveActionListener(this));
        btnEmail.setOnClickListener(new EmailArchiveListener(this));
        btnExtract.setOnClickListener(new ShowExtractDialogListener(this, dialog));
        dialog.show();
        showAdIfDue();
    }
    private void showProgressDialog() {
        AlertDialog.Builder extractProgress = new AlertDialog.Builder(this);
        extractProgress.setCancelable(false);
        // Every call rebuilds the dialog and rebinds all widget fields, so later status updates
        // only reach the newest dialog.
        dialogView = getLayoutInflater().inflate(R.layout.dialog_extract_progress, null);
        progressBar = (ProgressBar) dialogView.findViewById(R.id.pbExtractProgressBar);
        statusText = (TextView) dialogView.findViewById(R.id.tvExtractProgressFiles);
        loadingBar = (ProgressBar) dialogView.findViewById(R.id.pbLoading);
        closeButton = (Button) dialogView.findViewById(R.id.btnExtractProgressClose);
        openButton = (Button) dialogView.findViewById(R.id.btnExtractProgressOpen);
        emailButton = (Button) dialogView.findViewById(R.id.btnExtractProgressEmail);
        retryButton = (Button) dialogView.findViewById(R.id.btnExtractProgressRetry);
        cancelButton = (Button) dialogView.findViewById(R.id.btnExtractProgressCancel);
        closeButton.setOnClickListener(new CloseProgressClickListener(this));
        openButton.setOnClickListener(new OpenProgressClickListener(this));
        emailButton.setOnClickListener(new EmailClickListener(this));
        cancelButton.setOnClickListener(new CancelOperationListener(this));
        retryButton.setOnClickListener(new ExtractClickListener(this));
        extractProgress.setTitle(" ");
        extractProgress.setView(dialogView);
        progressDialog = extractProgress.create();
        progressDialog.show();
        extractProgress.setMessage("");
        showAdIfDue();
    }
    final void showCreateArchiveDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        dialogView = getLayoutInflater().inflate(R.layout.dialog_archive, null);
        EditText compressFileName = (EditText) dialogView.findViewById(R.id.etArchiveName);
        EditText passwordText = (EditText) dialogView.findViewById(R.id.etArchivePassword);
        EditText pathText = (EditText) dialogView.findViewById(R.id.etArchiveSelectedPath);
        TextView passwordCaption = (TextView) dialogView.findViewById(R.id.tvArchivePassword);
        Spinner spinner = (Spinner) dialogView.findViewById(R.id.spnCompressFormat);
        // The last chosen format is read under "compressFormat", defaulting to "zip"; spinner
        // index 0 is zip and 1 is 7zip, and any other stored value leaves the layout's defaults.
        String prevSelectedFormat = preferences.getString("compressFormat", "zip");

        // Only zip archives can be password protected
        if (prevSelectedFormat.equals("zip")) {
            spinner.setSelection(0);
            passwordText.setVisibility(View.VISIBLE);
            passwordCaption.setVisibility(View.VISIBLE);
        } else if (prevSelectedFormat.equals("7zip")) {
            spinner.setSelection(1);
            passwordText.setVisibility(View.GONE);
            passwordCaption.setVisibility(View.GONE);
        }

        // Changing the format later toggles the password field through FormatSelectListener.
        spinner.setOnItemSelectedListener(new FormatSelectListener(this, passwordText, passwordCaption));
        builder.setView(dialogView);
        // The path field starts with the folder of the first selection, so at least one item must
        // be selected or get(0) throws.
        pathText.setText(FileUtils.getParentPath(selectedItems.get(0).getPath()));
        builder.setTitle("Create archive...");
        AlertDialog dialog = builder.create();
        Button buttonBrowse = (Button) dialogView.findViewById(R.id.btnArchiveBrowse);
        buttonBrowse.setOnClickListener(new OpenFolderListener(this));
        Button buttonStart = (Button) dialogView.findViewById(R.id.btnArchiveStart);
        buttonStart.setOnClickListener(new CreateArchiveListener(this, pathText, compressFileName, spinner, dialog, passwordText));
        dialog.show();
        showAdIfDue();
    }
    private void showStorageChooser() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Change storage");

        // One choice is offered for each directory StorageRoots reports, and the listener gets the
        // same list to map the chosen index back to a path.
        ArrayList<String> paths = StorageRoots.getMountedStorageDirs();
        String[] choices = paths.toArray(new String[paths.size()]);
        builder.setItems(choices, new ArchiveFileChoiceListener(this, paths));
        builder.show();
        showAdIfDue();
    }
    public void ShowExtractDialog(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        dialogView = getLayoutInflater().inflate(R.layout.dialog_extract, null);
        EditText pathText = (EditText) dialogView.findViewById(R.id.tvExtractSelectedPath);
        TextView passwordCaption = (TextView) dialogView.findViewById(R.id.tvExtractPassword);
        EditText passwordText = (EditText) dialogView.findViewById(R.id.etExtractPassword);
        CheckBox showPassword = (CheckBox) dialogView.findViewById(R.id.cbExtractProvidePassword);

        // For rar archives the provide-password checkbox is hidden; for other types it toggles the
        // password caption and field.
        if (ArchiveTypes.getExtension(selectedItem.getPath()).equals("rar"))
            showPassword.setVisibility(View.GONE);
        else
            showPassword.setOnClickListener(new PasswordVisibilityListener(this, passwordCaption, passwordText));

        builder.setView(dialogView);
        // Extraction defaults to the folder that holds the archive.
        pathText.setText(FileUtils.getParentPath(selectedItem.getPath()));
        builder.setTitle("Extract '" + selectedItem.getName() + "'");
        builder.setMessage("Choose a location where " + selectedItem.getName() + " will be extracted to.");
        AlertDialog dialog = builder.create();
        Button buttonBrowse = (Button) dialogView.findViewById(R.id.btnExtractBrowse);
        buttonBrowse.setOnClickListener(new ExtractBrowseClickListener(this));
        Button buttonStart = (Button) dialogView.findViewById(R.id.btnExtractStart);
        buttonStart.setOnClickListener(new StartExtractClickListener(this, dialog, pathText, passwordText, showPassword));
        dialog.show();
        showAdIfDue();
    }
    public void setProgress(double progress) {
        // The cast truncates, so 42.9 shows as 42.
        progressBar.setProgress((int)progress);
    }
    public void addSelection(FileEntry item) {
        // Entries match by name only: two files called a.txt in different folders count as one
        // selection.
        Boolean itemExists = false;

        for (FileEntry f : selectedItems) {
            if (f.getName().equals(item.getName()))
                itemExists = true;
        }

        if (!itemExists)
            selectedItems.add(item);

        updateArchiveMenuVisibility();
    }
    public void removeSelection(FileEntry item) {
        // Every entry with the same name is dropped, and the list is rebuilt rather than changed
        // in place.
        ArrayList<FileEntry> temp = new ArrayList<>();
        for (FileEntry f : selectedItems) {
            if (!f.getName().equals(item.getName()))
                temp.add(f);
        }
        selectedItems = temp;
        updateArchiveMenuVisibility();
    }
    public void showCancelled(String operation) {
        progressDialog.setTitle(operation + " cancelled");
        closeButton.setVisibility(View.VISIBLE);
        cancelButton.setVisibility(View.GONE);
        retryButton.setVisibility(View.VISIBLE);
        emailButton.setVisibility(View.GONE);
        loadingBar.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        statusText.setVisibility(View.GONE);
        // All three task references are cleared whatever was cancelled.
        extractTask = null;
        compressTask = null;
        extractOtherTask = null;
        showAdIfDue();
    }
    public void openItemActions(FileEntry item) {
        String path = item.getPath();
        if (ArchiveTypes.isArchive(path)) {
            selectedItem = item;
            // Zip and jar archives get the view, extract and email options; any other archive type
            // goes straight to the extract dialog.
            if (ArchiveTypes.isZipOrJar(path))
                showArchiveOptions();
            else
                ShowExtractDialog(null);
        }
    }
    public void showError(String message) {
        progressDialog.setTitle("An error occurred");
        statusText.setText(message);
        progressBar.setVisibility(View.GONE);
        statusText.setVisibility(View.VISIBLE);
        loadingBar.setVisibility(View.GONE);
        emailButton.setVisibility(View.GONE);
        closeButton.setVisibility(View.VISIBLE);
        cancelButton.setVisibility(View.GONE);
        retryButton.setVisibility(View.VISIBLE);
        showAdIfDue();
    }
    public void requestAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }
    // Shows an ad at most once every 45 seconds; returns whether one was shown
    public boolean showAdIfDue() {
        boolean adShown = false;
        // Example: with the last ad at 10,000 ms, nothing shows before 55,000 ms.
        long adInterval = 45 * 1000;

        // Example: with the last ad at t = 10,000 ms, the next ad can appear from t = 55,000 ms.
        if (System.currentTimeMillis() - lastAdTime >= adInterval) {
            try {
                // Before onAdDataReady has run, promoState is null, so this line throws and the
                // catch just requests an interstitial.
                if (promoState.type == AdType.Promotion) {
                    if (promoState.ready) {
                        promoManager.showAd(this, getResources().getColor(R.color.primary), getResources().getColor(R.color.primary_text));
                        lastAdTime = System.currentTimeMillis();
                        // After a promotion is shown the next one is fetched at once, so it can be
                        // ready for the next interval.
                        promoManager.fetchAd(this);
                        adShown = true;
                    }
                } else if (promoState.type == AdType.Default) {
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                        lastAdTime = System.currentTimeMillis();
                        requestAd();
                        adShown = true;
                    } else
                        requestAd();
                }
            } catch (Exception ignored) {
                // Any failure in showing an ad falls back to loading an interstitial, and
                // lastAdTime stays unchanged.
                requestAd();
            }
        }

        return adShown;
    }
    public void onExtractionFinished() {
        progressDialog.setTitle("Extraction complete");
        progressBar.setVisibility(View.GONE);
        statusText.setText("Extracted to '" + outputPath + "'");
        statusText.setVisibility(View.VISIBLE);
        closeButton.setVisibility(View.VISIBLE);
        cancelButton.setVisibility(View.GONE);
        openButton.setVisibility(View.VISIBLE);
        retryButton.setVisibility(View.GONE);
        emailButton.setVisibility(View.GONE);
        // The folder is listed again so the new output directory appears in the browser.
        loadFileList(currentFolder);
        extractTask = null;
        showAdIfDue();
    }
    public void onExtractOtherFinished() {
        progressDialog.setTitle("Extraction complete");
        loadingBar.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        statusText.setText("Extracted to '" + outputPath + "'");
        statusText.setVisibility(View.VISIBLE);
        openButton.setVisibility(View.VISIBLE);
        closeButton.setVisibility(View.VISIBLE);
        cancelButton.setVisibility(View.GONE);
        retryButton.setVisibility(View.GONE);
        emailButton.setVisibility(View.GONE);
        extractOtherTask = null;
        loadFileList(currentFolder);
        showAdIfDue();
    }
    public void onCompressFinished() {
        progressDialog.setTitle("Compress complete.");
        statusText.setText("Archived to '" + outputPath + "'");
        closeButton.setVisibility(View.VISIBLE);
        cancelButton.setVisibility(View.GONE);
        openButton.setVisibility(View.VISIBLE);
        // Unlike the extraction results, a finished compression offers the email button for the
        // new archive.
        emailButton.setVisibility(View.VISIBLE);
        loadingBar.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        statusText.setVisibility(View.VISIBLE);
        loadFileList(currentFolder);
        compressTask = null;
        showAdIfDue();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // FolderChooser answers with result code 1, the same value as pickPathRequestCode.
        if (requestCode == pickPathRequestCode) {
            if (resultCode == pickPathRequestCode)
                setPathText(data.getStringExtra("GetPath"));
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The action bar reference is stored but nothing else in this class reads it.
        actionBar = getSupportActionBar();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this).build();
        ImageLoader.getInstance().init(config);
        // Preferences are loaded here for showCreateArchiveDialog, which reads the last
        // compression format.
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        preferencesEditor = preferences.edit();
        // The list is built before the menu exists, so updateArchiveMenuVisibility has no item to
        // change yet.
        goToStorageRoot();
        RatePrompt rp = new RatePrompt();
        rp.start(this);

        // Ads are set up before any dialog below can ask for one; setup errors are ignored.
        try {
            bannerAd = (AdView) findViewById(R.id.mainActivityBanner);
            AdRequest adRequest = new AdRequest.Builder().build();
            bannerAd.loadAd(adRequest);
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
            promoManager = new AdController(this, "YOUR_PROMO_APP_KEY");
            promoManager.fetchAd(this);
        } catch (Exception adError) {
        }

        // Opened with an archive from another app
        if (getIntent().getData() != null) {
            String path = getIntent().getData().getPath();

            if (path != null) {
                String name = FileUtils.getFileName(path);
                // An entry built from the intent has empty size and date columns and a generic
                // file icon.
                selectedItem = new FileEntry(name, "", "", path, "file_icon");

                if (ArchiveTypes.isZipOrJar(path))
                    showArchiveOptions();
                else
                    ShowExtractDialog(null);
            }
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Kept so selection changes can show or hide the archive action.
        archiveMenuItem = menu.findItem(R.id.action_archive);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_settings:
                startActivity(new Intent(this, SettingsActivity.class));
                break;

            case R.id.action_archive:
                showCreateArchiveDialog();
                break;

            case R.id.action_storages:
                showStorageChooser();
                break;

            case R.id.action_home:
                goToStorageRoot();
                break;

            case R.id.action_contactDev:
                Intent email = new Intent(Intent.ACTION_SEND);
                email.setType("text/plain");
                email.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@example.com"});
                email.putExtra(Intent.EXTRA_SUBJECT, "7Zip & Zip");
                email.putExtra(Intent.EXTRA_TEXT, "Enter message to developer");
                this.startActivity(Intent.createChooser(email, "Send email to developer..."));
                break;
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
