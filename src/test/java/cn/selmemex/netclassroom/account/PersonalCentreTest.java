/*
 * Drives the home screen's personal centre and the screens it opens, as a user would. Every test
 * but the last starts the school server through StandInServer or Jobs and logs in. The tests then
 * click views, run the main looper and read toasts, texts and the next started intent. Results are
 * checked against what the server records or serves: its user records, its complaints array, and
 * the head image and update package fetched back by URL. Screens the app only starts are built
 * from the queued intent, and results are passed back with receiveResult, so each step uses the
 * intent the step before it queued. The last test calls CustomUtil.compareVersion directly.
 */
package cn.selmemex.netclassroom.account;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.ProgressBar;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import cn.selmemex.netclassroom.R;
import cn.selmemex.netclassroom.Screens;
import cn.selmemex.netclassroom.StandInServer;
import cn.selmemex.netclassroom.activity.AddAddressActivity;
import cn.selmemex.netclassroom.activity.AddressActivity;
import cn.selmemex.netclassroom.activity.AdviceActivity;
import cn.selmemex.netclassroom.activity.ClipPicActivity;
import cn.selmemex.netclassroom.activity.ContactUsActivity;
import cn.selmemex.netclassroom.activity.HomeActivityLocal;
import cn.selmemex.netclassroom.activity.LoginActivity;
import cn.selmemex.netclassroom.activity.PersonalInfoActivity;
import cn.selmemex.netclassroom.activity.ShareAppActivity;
import cn.selmemex.netclassroom.activity.UpdateActivity;
import cn.selmemex.netclassroom.constant.Constants;
import cn.selmemex.netclassroom.service.UpdateService;
import cn.selmemex.netclassroom.utils.CustomUtil;
import cn.selmemex.netclassroom.utils.SPUtils;
import schoolserver.SchoolServer;

/** The personal centre and the screens that it opens. */
@RunWith(RobolectricTestRunner.class)
public class PersonalCentreTest {
    /** The server's name, count and address; eye guard, wipe cache, log out. */
    @Test
    public void personalCentreShowsTheServersDataAndItsSwitchesWork() throws Exception {
        // This is set before the home screen is built, so drawing over other apps reads as allowed
        // for the whole test, including the eye-guard clicks.
        ShadowSettings.setCanDrawOverlays(true);
        Activity home = Jobs.home("student1", "Abc12345").get();
        String shown = Screens.describe(home);
        // describe joins the visible texts with " | " in layout order, so the user's name, the
        // label and the count 3 must appear one right after another.
        assertTrue(shown, shown.contains("张小明 | 我的错题 | 3"));
        Jobs.click(home, R.id.address_rl);
        // Jobs.next asserts that the started screen is an AddressActivity before its text is read.
        assertEquals("人民路100号", Jobs.text(Jobs.next(AddressActivity.class), R.id.receiver_address_tv));

        // The switch is checked through the player's SPUtils, which reads the same preferences as
        // the app's. The second click turns the switch back off.
        Jobs.click(home, R.id.eye_info_cb);
        assertEquals(true, new SPUtils(home).get("eye_open", false));
        assertEquals("已开启护眼模式", Jobs.toast());
        Jobs.click(home, R.id.eye_info_cb);

        // An empty file is put in the cache directory so the wipe has something to delete.
        // createNewFile returning true shows the file was not there before.
        File cached = new File(home.getCacheDir(), "pic.cache");
        assertTrue(cached.createNewFile());
        Jobs.click(home, R.id.wipe_cache_rl);
        // The wipe asks for confirmation in a dialog, so the confirm button is looked up on the
        // latest shown dialog, not on the activity.
        Jobs.click(ShadowDialog.getLatestDialog().findViewById(R.id.wipe_cache_confrim_btn));
        assertFalse(cached.exists());
        assertEquals("缓存已清除", Jobs.toast());

        // Logging out opens the login screen with the username filled in and the password field
        // empty.
        Jobs.click(home, R.id.logout_btn);
        LoginActivity login = Jobs.next(LoginActivity.class);
        assertEquals("student1", Jobs.text(login, R.id.account_et));
        assertEquals("", Jobs.text(login, R.id.pwd_et));
    }

    /** A picked image is cropped, uploaded and shown by the personal centre. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pickedHeadImageIsUploadedAndShown() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ActivityController<HomeActivityLocal> home = Jobs.home("student5", "Stu55555");
        Jobs.click(home.get(), R.id.personal_info_rl);
        // home is paused while the info screen is in front and resumed after it finishes, as the
        // system would do. Its resume is what the avatar check at the end looks at.
        home.pause();
        PersonalInfoActivity info = Jobs.next(PersonalInfoActivity.class);
        Jobs.click(info, R.id.avatar_rl);
        Jobs.click(ShadowDialog.getLatestDialog().findViewById(R.id.select_from_album));
        // A 40 by 30 PNG written to the cache directory plays the image picked from the album. The
        // album intent itself is never run.
        File photo = new File(info.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Jobs.started() here is the album intent that the dialog click queued. Passing RESULT_OK
        // with the photo's file URI back to the info screen makes it queue the cropping screen,
        // which is read next.
        shadowOf(info).receiveResult(Jobs.started(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent clipping = Jobs.started();
        // ClipPicActivity is built from that intent, and its result code and intent are passed
        // back to the info screen the same way.
        ClipPicActivity clip = Robolectric.buildActivity(ClipPicActivity.class, clipping).setup().get();
        Jobs.click(clip, R.id.clip_ok_tv);
        shadowOf(info).receiveResult(clipping, shadowOf(clip).getResultCode(), shadowOf(clip).getResultIntent());
        // The upload is done once this toast shows. A fresh login then returns the head image URL
        // that the server now records.
        Jobs.until(() -> "成功".equals(Jobs.toast()));
        String url = StandInServer.userLogin("student5", "Stu55555").getUserinfo().getHeadimgurl();
        File clipped = new File(shadowOf(clip).getResultIntent().getStringExtra("file_path"));
        // The bytes the server serves at that URL must equal the clipped file whose path the crop
        // screen returned.
        assertArrayEquals(Files.readAllBytes(clipped.toPath()), StandInServer.fetch(url));
        info.finish();
        home.resume();
        Screens.run(300);
        // The avatar view's tag holds an object whose model field is read by reflection, to show
        // that the resumed home screen loads the new URL.
        assertEquals(url, ReflectionHelpers.getField(home.get().findViewById(R.id.avatar_iv).getTag(), "model"));
    }

    /** Opens the region picker of the address form; its wheels and buttons. */
    private static View picker(AddAddressActivity edit) throws Exception {
        Jobs.click(edit, R.id.receiver_area_address_tv);
        // The dialog counts as ready once its decor view holds four NumberPicker wheels. The wait
        // covers the wheels appearing after the click. The decor view is returned so callers can
        // find both the wheels and the confirm button.
        Jobs.until(() -> ShadowDialog.getLatestDialog() != null
                && Jobs.views(ShadowDialog.getLatestDialog().getWindow().getDecorView(), NumberPicker.class).size() == 4);
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** The server's address is shown, edited with the picker, saved and shown again. */
    @Test
    public void addressIsEditedWithThePickerAndSaved() throws Exception {
        Activity home = Jobs.home("student5", "Stu55555").get();
        Jobs.click(home, R.id.address_rl);
        AddressActivity address = Jobs.next(AddressActivity.class);
        assertEquals("北京市 北京市 东城区 东华门街道", Jobs.text(address, R.id.receiver_area_address_tv));
        Jobs.click(address, R.id.edit_btn);
        AddAddressActivity edit = Jobs.next(AddAddressActivity.class);
        View picker = picker(edit);
        // The fourth wheel, index 3 in layout order, is set to its second entry. Only the last
        // part of the area shown changes, from one street to another.
        Jobs.views(picker, NumberPicker.class).get(3).setValue(1);
        Jobs.click(Jobs.withText(picker, "确定"));
        Jobs.type(edit, R.id.receiver_address_et, "景山前街4号");
        Jobs.click(edit, R.id.save_btn);
        Jobs.until(edit::isFinishing);
        assertEquals("信息保存成功", Jobs.toast());
        Jobs.click(home, R.id.address_rl);
        address = Jobs.next(AddressActivity.class);
        assertEquals("北京市 北京市 东城区 景山街道", Jobs.text(address, R.id.receiver_area_address_tv));
        assertEquals("景山前街4号", Jobs.text(address, R.id.receiver_address_tv));
    }

    /** Advice reaches the server; empty advice is refused before it is sent. */
    @Test
    public void adviceIsStoredByTheServer() throws Exception {
        // The complaints array is taken from the running server before anything is sent. Its last
        // element is read again after the advice screen finishes.
        JsonArray stored = StandInServer.start().data.getAsJsonArray("complaints");
        StandInServer.login("student1", "Abc12345");
        Activity contact = Robolectric.buildActivity(ContactUsActivity.class,
                new Intent(Jobs.app(), ContactUsActivity.class)).setup().get();
        Jobs.click(contact, R.id.advice);
        AdviceActivity advice = Jobs.next(AdviceActivity.class);
        // Pushing with the text empty only toasts, and the screen stays open.
        Jobs.click(advice, R.id.push_btn);
        assertEquals("请输入您的反馈或建议", Jobs.toast());
        Jobs.type(advice, R.id.edit_tv, "希望增加夜间模式");
        Jobs.type(advice, R.id.phoneEt, "13900000000");
        Jobs.click(advice, R.id.push_btn);
        Jobs.until(advice::isFinishing);
        JsonObject last = stored.get(stored.size() - 1).getAsJsonObject();
        // User id, content and contact are joined with spaces so that one assert checks all three.
        // 1001 is the id the server returns for student1.
        assertEquals("1001 希望增加夜间模式 13900000000", last.get("userid").getAsString() + " "
                + last.get("content").getAsString() + " " + last.get("contactInformation").getAsString());
    }

    /** Contact us opens and dials; share app hands the share page's link to the share panel. */
    @Test
    public void contactUsAndShareApp() throws Exception {
        Activity home = Jobs.home("student1", "Abc12345").get();
        Jobs.click(home, R.id.contact_us_rl);
        Jobs.click(Jobs.next(ContactUsActivity.class), R.id.ll_tel);
        // Dialing only queues an intent. Its data is read as a tel: URI without starting it.
        assertEquals("tel:4000000000", Jobs.started().getData().toString());
        Jobs.click(home, R.id.share_rl);
        Jobs.click(Jobs.next(ShareAppActivity.class), R.id.share_iv);
        // The share button starts a chooser, whose EXTRA_INTENT carries the real share intent. The
        // text checked is on that inner intent.
        Intent shared = Jobs.started().getParcelableExtra(Intent.EXTRA_INTENT);
        // SchoolServer.start() is called here only for its url. The link is then fetched to show
        // that the page exists and has the expected title.
        String link = SchoolServer.start().url + "/web/share.html";
        assertEquals("网络课堂：随时随地上好课\n" + link, shared.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(new String(StandInServer.fetch(link), StandardCharsets.UTF_8).contains("<title>分享应用</title>"));
    }

    /** A newer version that the server lists is downloaded with progress and handed to the installer. */
    @Test
    public void newerVersionIsDownloadedForTheInstaller() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity home = Jobs.home("student1", "Abc12345").get();
        Jobs.click(home, R.id.version_update_rl);
        // The wait also checks the title, so an AlertDialog shown earlier does not satisfy it.
        Jobs.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "检查更新".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("当前版本号：V1.0\n最新版本号：V1.1\n是否下载并安装新版本？", shadowOf(offer).getMessage().toString());
        Jobs.click(offer.getButton(AlertDialog.BUTTON_POSITIVE));
        // Accepting the offer queues UpdateActivity. Its intent is taken now, but the activity is
        // built only after the update service exists.
        Intent showing = Jobs.started();
        // the package is signed as the app is
        String apk = Constants.BASE_NORMAL_FILE_DIR + "/onlineclass.apk";
        Signature signature = new Signature("0a0b0c");
        ShadowPackageManager pm = shadowOf(home.getPackageManager());
        // getInternalMutablePackageInfo changes what the package manager reports for the app
        // itself, and setPackageArchiveInfo answers for the apk path. Both end up holding the same
        // Signature object.
        pm.getInternalMutablePackageInfo(home.getPackageName()).signatures = new Signature[]{signature};
        PackageInfo archive = new PackageInfo();
        archive.signatures = new Signature[]{signature};
        pm.setPackageArchiveInfo(apk, archive);
        // The update service is built from the intent the confirm click queued and is given start
        // id 1, while UpdateActivity shows its progress.
        ServiceController<UpdateService> service = Robolectric.buildService(UpdateService.class,
                shadowOf(Jobs.app()).getNextStartedService()).create().startCommand(0, 1);
        Activity update = Robolectric.buildActivity(UpdateActivity.class, showing).setup().get();
        ProgressBar progress = update.findViewById(R.id.pb);
        // Progress at 100 marks the end of the download. The installer intent is then the next
        // started activity.
        Jobs.until(() -> progress.getProgress() == 100);
        Intent install = Jobs.started();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(new File(apk).getName(), install.getData().getLastPathSegment());
        // The saved file must equal, byte for byte, the 1.1 package that the server serves.
        assertArrayEquals(StandInServer.fetch(StandInServer.start().url + "/files/netclassroom-1.1.apk"),
                Files.readAllBytes(new File(apk).toPath()));
        service.destroy();
    }

    /** A new address is refused with no name, no region, a short address or a bad phone, before any request. */
    @Test
    public void addressFormRefusesIncompleteEntries() throws Exception {
        StandInServer.start();
        StandInServer.login("teacher1", "Tch12345");
        AddAddressActivity edit = Robolectric.buildActivity(AddAddressActivity.class,
                new Intent(Jobs.app(), AddAddressActivity.class)).setup().get();
        // The address and mobile are filled first, so the missing name is the first check to fail.
        // Each later step fixes one field and breaks the next one in the order the form checks
        // them.
        Jobs.type(edit, R.id.receiver_address_et, "人民路100号");
        Jobs.type(edit, R.id.receiver_mobile_et, "13800000002");
        Jobs.click(edit, R.id.save_btn);
        assertEquals("请输入收件人姓名", Jobs.toast());
        Jobs.type(edit, R.id.receiver_name_et, "李老师");
        Jobs.click(edit, R.id.save_btn);
        assertEquals("请选择所在地区", Jobs.toast());
        // Confirming the picker without moving any wheel takes the form's default region.
        Jobs.click(Jobs.withText(picker(edit), "确定"));
        assertEquals("江苏省 无锡市 江阴市 澄江街道", Jobs.text(edit, R.id.receiver_area_address_tv)); // the form's default
        // This address is four characters long, one short of the five that the toast asks for.
        Jobs.type(edit, R.id.receiver_address_et, "人民路1");
        Jobs.click(edit, R.id.save_btn);
        assertEquals("收件地址不得少于5字", Jobs.toast());
        Jobs.type(edit, R.id.receiver_address_et, "人民路100号");
        // The mobile now has ten digits, one fewer than 13800000002, so the phone check fails.
        Jobs.type(edit, R.id.receiver_mobile_et, "1380000000");
        Jobs.click(edit, R.id.save_btn);
        assertEquals("请输入正确的联系电话", Jobs.toast());
        // The looper runs half a second more, giving any queued request time to finish, before the
        // server record is checked.
        Screens.run(500);
        assertFalse(edit.isFinishing());
        // Jobs.user calls StandInServer.start again to reach the server's data. That call also
        // resets Logic and the main looper.
        assertFalse(Jobs.user("teacher1").has("address"));
    }

    /** The update check offers a version only when the server's is newer, part by part. */
    @Test
    public void versionsCompareByNumberPerPart() {
        assertTrue(CustomUtil.compareVersion("1.1", "1.0"));
        assertTrue(CustomUtil.compareVersion("1.2.10", "1.2.9"));
        // An extra non-zero part counts as newer, and a trailing zero part does not.
        assertTrue(CustomUtil.compareVersion("1.0.1", "1.0"));
        assertFalse(CustomUtil.compareVersion("1.0", "1.0.0"));
        assertFalse(CustomUtil.compareVersion("1.9", "1.10"));
    }
}
