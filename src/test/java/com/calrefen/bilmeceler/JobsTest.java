package com.calrefen.bilmeceler;

import static com.calrefen.bilmeceler.Screens.launch;
import static com.calrefen.bilmeceler.Screens.open;
import static com.calrefen.bilmeceler.Screens.query;
import static com.calrefen.bilmeceler.Screens.tap;
import static com.calrefen.bilmeceler.Screens.text;
import static com.calrefen.bilmeceler.Screens.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.android.gms.ads.AdView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class JobsTest {

	private static long adLogs(String message) {
		return ShadowLog.getLogsForTag("Ads").stream().filter(log -> log.msg.equals(message)).count();
	}

	/** The phone's own handler for an action and scheme: its chooser, permission dialog or browser. */
	private static void phoneHandles(String action, String scheme) {
		PackageManager packages = RuntimeEnvironment.getApplication().getPackageManager();
		String owner = action.equals(PackageManager.ACTION_REQUEST_PERMISSIONS) ? packages.getPermissionControllerPackageName() : "android";
		ComponentName handler = new ComponentName(owner, "phone." + action);
		IntentFilter filter = new IntentFilter(action);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		if (scheme != null)
			filter.addDataScheme(scheme);
		shadowOf(packages).addActivityIfNotPresent(handler);
		shadowOf(packages).addIntentFilterForActivity(handler, filter);
	}

	@Test
	public void startScreenShowsSettingBannerAndAnimation() {
		Activity start = launch();
		assertTrue(start instanceof ilk_ekran);
		assertTrue(((CheckBox) start.findViewById(R.id.checkbox_kal_bil)).isChecked());
		assertTrue(start.findViewById(R.id.adView) instanceof AdView);
		assertEquals(1, adLogs("banner requested"));
		ShadowLooper.idleMainLooper();
		ImageView animation = start.findViewById(R.id.iv_animation);
		assertTrue(((AnimationDrawable) animation.getBackground()).isRunning());
	}

	@Test
	public void resumeSettingOpensLastRiddleWhenOnAndFirstWhenOff() {
		Activity start = launch();
		Activity detail = tap(start, R.id.btn_klasik);
		detail.findViewById(R.id.btn_sonraki_fikra).performClick();
		assertEquals(title(2), text(tap(start, R.id.btn_klasik), R.id.detay_baslik));

		start.findViewById(R.id.checkbox_kal_bil).performClick();
		assertEquals("Bundan sonra her kategoriye ilk sıradan başlıyacaksınız.", ShadowToast.getTextOfLatestToast());
		assertEquals("0", query("SELECT kategori FROM kal_bil WHERE _id=10"));
		assertEquals(title(1), text(tap(start, R.id.btn_klasik), R.id.detay_baslik));

		assertFalse(((CheckBox) launch().findViewById(R.id.checkbox_kal_bil)).isChecked());
		start.findViewById(R.id.checkbox_kal_bil).performClick();
		assertEquals("1", query("SELECT kategori FROM kal_bil WHERE _id=10"));
		assertTrue(((CheckBox) launch().findViewById(R.id.checkbox_kal_bil)).isChecked());
	}

	@Test
	public void eachCategoryOpensAtItsFirstRiddleWithAnswerHidden() {
		Activity start = launch();
		int[] buttons = { R.id.btn_klasik, R.id.btn_komik, R.id.btn_cocuk, R.id.btn_zor, R.id.btn_sasirt,
				R.id.btn_sacma, R.id.btn_ilginc, R.id.btn_manili };
		int[] firstIds = { 1, 788, 1588, 2062, 2317, 2615, 3305, 4392 };
		for (int i = 0; i < buttons.length; i++) {
			Activity detail = tap(start, buttons[i]);
			assertEquals(title(firstIds[i]), text(detail, R.id.detay_baslik));
			assertEquals(View.GONE, detail.findViewById(R.id.detay_fikra).getVisibility());
			assertEquals("Tüm " + query("SELECT bil_kat FROM bilmece WHERE _id=?", firstIds[i]),
					text(detail, R.id.btn_tum_bilmeceler));
		}
	}

	@Test
	public void answerButtonShowsAndHidesTheAnswer() {
		Activity detail = tap(launch(), R.id.btn_klasik);
		detail.findViewById(R.id.btn_cevap).performClick();
		assertEquals(View.VISIBLE, detail.findViewById(R.id.detay_fikra).getVisibility());
		assertEquals("NAR", text(detail, R.id.detay_fikra));
		assertEquals("Cevabı Gizle", text(detail, R.id.btn_cevap));
		detail.findViewById(R.id.btn_cevap).performClick();
		assertEquals(View.GONE, detail.findViewById(R.id.detay_fikra).getVisibility());
		assertEquals("Cevabı Göster", text(detail, R.id.btn_cevap));
	}

	@Test
	public void nextAndPreviousStayInsideTheCategoryAndSaveTheLastRiddle() {
		Activity detail = tap(launch(), R.id.btn_komik);
		detail.findViewById(R.id.btn_onceki_fikra).performClick();
		assertEquals(title(788), text(detail, R.id.detay_baslik));
		detail.findViewById(R.id.btn_sonraki_fikra).performClick();
		assertEquals(title(789), text(detail, R.id.detay_baslik));
		assertEquals("789", query("SELECT idsi FROM kal_bil WHERE kategori=2"));
		detail.findViewById(R.id.btn_sonraki_fikra).performClick();
		assertEquals(title(789), text(detail, R.id.detay_baslik));
		detail.findViewById(R.id.btn_onceki_fikra).performClick();
		assertEquals(title(788), text(detail, R.id.detay_baslik));
		assertEquals("788", query("SELECT idsi FROM kal_bil WHERE kategori=2"));
	}

	@Test
	public void mixedModeShowsRandomRiddlesAndSavesNone() {
		Activity detail = tap(launch(), R.id.btn_karisik);
		assertEquals("Rastgele Modu Etkinleştirildi.", ShadowToast.getTextOfLatestToast());
		for (int press = 0; press < 3; press++) {
			assertNotNull(query("SELECT _id FROM bilmece WHERE bil_adi=?", text(detail, R.id.detay_baslik)));
			detail.findViewById(press % 2 == 0 ? R.id.btn_sonraki_fikra : R.id.btn_onceki_fikra).performClick();
		}
		assertEquals("0", query("SELECT count(*) FROM kal_bil k WHERE idsi <> (SELECT min(_id) FROM bilmece WHERE kat_id=k.kategori)"));
	}

	@Test
	public void guessingTheAnswerSaysRightPartlyRightOrWrong() {
		Activity detail = tap(launch(), R.id.btn_klasik);
		EditText answer = detail.findViewById(R.id.kelime_txt);
		assertEquals(View.GONE, answer.getVisibility());
		detail.findViewById(R.id.checkbox_kutucuk).performClick();
		assertEquals(View.VISIBLE, answer.getVisibility());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_kontrol).getVisibility());

		answer.setText("elma");
		detail.findViewById(R.id.btn_kontrol).performClick();
		assertEquals("Cevabın YANLIŞ", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.edittext_false, shadowOf(answer.getBackground()).getCreatedFromResId());
		answer.setText("na");
		detail.findViewById(R.id.btn_kontrol).performClick();
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Yazdığın Cevabın bir kısmı doğru"));
		answer.setText(" nar ");
		detail.findViewById(R.id.btn_kontrol).performClick();
		assertEquals("~~TEBRİKLER~~\nCevabın DOĞRU", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.detay_fikra).getVisibility());
		assertEquals(R.drawable.edittext_true, shadowOf(answer.getBackground()).getCreatedFromResId());

		detail.findViewById(R.id.checkbox_kutucuk).performClick();
		assertEquals(View.GONE, answer.getVisibility());
	}

	@Test
	public void starAddsAndRemovesFavouritesThatTheFavouritesScreenOpens() {
		Activity start = launch();
		Activity detail = tap(start, R.id.btn_klasik);
		ImageView star = detail.findViewById(R.id.btn_hit_ekle);
		star.performClick();
		assertEquals("Favorilere Eklendi", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.btn_star_big_on, shadowOf(star.getDrawable()).getCreatedFromResId());

		Activity favourites = tap(start, R.id.btn_favori);
		ListView list = favourites.findViewById(R.id.listview_bilmeceler);
		assertEquals(1, list.getAdapter().getCount());
		shadowOf(list).performItemClick(0);
		Activity opened = open(shadowOf(favourites).getNextStartedActivity()).get();
		assertEquals(title(1), text(opened, R.id.detay_baslik));

		opened.findViewById(R.id.btn_hit_ekle).performClick();
		assertEquals("Favorilerden Çıkarıldı", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.btn_star_big_off, shadowOf(((ImageView) opened.findViewById(R.id.btn_hit_ekle)).getDrawable()).getCreatedFromResId());
		assertNull(query("SELECT _id FROM favori"));
	}

	@Test
	public void categoryListShowsItsRiddlesInOrderAndOpensTheTappedOne() {
		Activity detail = tap(launch(), R.id.btn_klasik);
		Activity list = tap(detail, R.id.btn_tum_bilmeceler);
		assertTrue(detail.isFinishing());
		ListView rows = list.findViewById(R.id.memberList_id);
		assertEquals(3, rows.getAdapter().getCount());
		for (int i = 0; i < 3; i++)
			assertEquals(i + 1, rows.getAdapter().getItemId(i));
		shadowOf(rows).performItemClick(1);
		assertEquals(title(2), text(open(shadowOf(list).getNextStartedActivity()).get(), R.id.detay_baslik));
	}

	@Test
	public void searchListsMatchingRiddlesAndOpensTheTappedOne() {
		Activity detail = tap(launch(), R.id.btn_klasik);
		detail.findViewById(R.id.btn_ara).performClick();
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((EditText) popup.findViewById(R.id.kelime_txt)).setText("üstünde");
		Activity results = tap(detail, popup.findViewById(R.id.btn_ara));
		assertEquals("Arama sonuçları", text(results, R.id.text_fikralar));
		ListView rows = results.findViewById(R.id.memberList_id);
		assertEquals(2, rows.getAdapter().getCount());
		assertEquals(3, rows.getAdapter().getItemId(0));
		assertEquals(4392, rows.getAdapter().getItemId(1));
		shadowOf(rows).performItemClick(1);
		assertEquals(title(4392), text(open(shadowOf(results).getNextStartedActivity()).get(), R.id.detay_baslik));
		results.findViewById(R.id.btn_anasayfa_img).performClick();
		assertTrue(results.isFinishing());
	}

	@Test
	public void shareAsTextCopiesTheTitleAndOpensTheChooser() {
		phoneHandles(Intent.ACTION_CHOOSER, null);
		Activity detail = tap(launch(), R.id.btn_klasik);
		detail.findViewById(R.id.paylas).performClick();
		ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(title(1).toUpperCase() + " \n", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		Intent chooser = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(title(1).toUpperCase() + "\n", share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void shareAsImageSavesAPngAndSharesItThroughTheFileProvider() {
		phoneHandles(Intent.ACTION_CHOOSER, null);
		phoneHandles(PackageManager.ACTION_REQUEST_PERMISSIONS, null);
		Activity detail = tap(launch(), R.id.btn_klasik);
		Activity picture = tap(detail, R.id.btn_resim_cek);
		assertEquals(title(1), text(picture, R.id.detay_fikra));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		File[] saved = new File(picture.getExternalFilesDir(null), "screenshots").listFiles();
		assertEquals(1, saved.length);
		assertTrue(saved[0].length() > 0);
		Intent share = shadowOf(picture).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals("content", uri.getScheme());
		assertEquals("com.exampledev.bilmeceler.provider", uri.getAuthority());
		assertTrue(picture.isFinishing());

		Activity declined = tap(detail, R.id.btn_resim_cek);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(declined.isFinishing());
	}

	@Test
	public void storeLinksFallBackToTheWebWithoutAStoreApp() {
		phoneHandles(Intent.ACTION_VIEW, "http");
		Activity start = launch();
		int[] buttons = { R.id.btn_tum_uygulama, R.id.btn_reklam, R.id.btn_yildiz };
		String[] pages = { "developer?id=ExampleStudio", "details?id=com.exampledev.bilmece.puzzlee", "details?id=com.exampledev.bilmeceler" };
		for (int i = 0; i < buttons.length; i++) {
			start.findViewById(buttons[i]).performClick();
			Intent last = null;
			for (Intent next; (next = shadowOf(start).getNextStartedActivity()) != null; )
				last = next;
			assertEquals("http://play.google.com/store/apps/" + pages[i], last.getDataString());
		}
	}

	@Test
	public void interstitialShowsAsThePressCounterComesDueAndOnClosing() {
		Activity detail = tap(launch(), R.id.btn_klasik);
		assertEquals(2, adLogs("banner requested"));
		for (int press = 1; press <= 4; press++)
			detail.findViewById(R.id.btn_sonraki_fikra).performClick();
		assertEquals(0, adLogs("interstitial shown"));
		detail.findViewById(R.id.btn_onceki_fikra).performClick();
		assertEquals(1, adLogs("interstitial shown"));
		detail.findViewById(R.id.btn_anasayfa_img).performClick();
		assertEquals(2, adLogs("interstitial shown"));
		assertTrue(detail.isFinishing());
	}

	@Test
	public void exitHomeBackRotationAndMenu() {
		Activity start = launch();
		start.findViewById(R.id.btn_klasik).performClick();
		ActivityController<? extends Activity> controller = open(shadowOf(start).getNextStartedActivity());
		Activity detail = controller.get();
		Configuration landscape = new Configuration(detail.getResources().getConfiguration());
		landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
		controller.configurationChange(landscape);
		assertEquals(View.GONE, detail.findViewById(R.id.resim_baslik).getVisibility());
		assertTrue(detail.onCreateOptionsMenu(new RoboMenu(detail)));
		detail.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(detail.isFinishing());

		Activity favourites = tap(start, R.id.btn_favori);
		favourites.findViewById(R.id.btn_anasayfa_img).performClick();
		assertTrue(favourites.isFinishing());
		start.findViewById(R.id.btn_cikis).performClick();
		assertTrue(start.isFinishing());
	}
}
