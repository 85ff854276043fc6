/*
 * Tests the pet profile editor against a per-test backend: adding a pet one field at a time,
 * changing an existing pet's fields and deleting it, and making its ID card either for free after
 * the real-name step or as an unpaid order. Each field is edited on its own screen, opened from
 * its row through Screens.next, saved there, and handed back with Screens.back before the editor's
 * text is read. Seeded pets come from TestSupport.addPet and are given a kind and a birth date;
 * settle covers replies that change nothing the test could wait on.
 */
package com.norvovan.norvovan.mine.activity;

import static com.norvovan.norvovan.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.norvovan.norvovan.MainActivity;
import com.norvovan.norvovan.R;
import com.norvovan.norvovan.TestSupport;
import com.norvovan.norvovan.util.AlertUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import backend.BackendServer;
import backend.Store;

/** Adding, changing and deleting a pet, and its ID card. */
@RunWith(RobolectricTestRunner.class)
public class EditPetProfileActivityTest {
    private final BackendServer server = TestSupport.startServer();

    @After
    public void stop() {
        // Dismisses any alert left through AlertUtil before the server stops, so a dialog from one
        // test does not carry into the next.
        AlertUtil.dismissAlert();
        server.stop();
    }


    private EditPetProfileActivity open(Intent intent) {
        return Robolectric.buildActivity(EditPetProfileActivity.class, intent).setup().get();
    }

    /**
     * Opens the editor in update mode with the pet's id and card status as extras, and waits until
     * the nickname shown matches the pet's as the sign that the pet has loaded.
     */
    private EditPetProfileActivity edit(Store.Pet pet) throws Exception {
        EditPetProfileActivity a = open(new Intent().putExtra("action", "update").putExtra("petId", pet.id)
                .putExtra("cardStatus", pet.cardStatus));
        TestSupport.idleUntil(() -> pet.name.equals(text(a, R.id.view_nickname)));
        return a;
    }

    private Store.Pet pet(Store.Member owner) {
        Store.Pet pet = TestSupport.addPet(server, owner, "豆豆");
        // Gives the pet the store's first kind and a fixed birth date, which the editor later
        // shows as its date part, 2020-01-01.
        pet.kindId = server.store.petKinds.get(0).id;
        pet.birth = "2020-01-01 00:00:00";
        return pet;
    }

    /** Lets the reply to a request with nothing to show for it (the card check) land. */
    private static void settle() throws InterruptedException {
        // Sleeps 800 ms of real time for the reply to arrive, then runs whatever the main looper
        // has queued.
        Thread.sleep(800);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens a field's screen from the row, saves it there and hands its answer back. */
    private <T extends Activity> T field(Activity pet, int row, Class<T> type) {
        pet.findViewById(row).performClick();
        return Screens.next(pet, type);
    }

    /**
     * Saves a field screen, waits for it to finish and passes its result back through
     * Screens.back; the result has to be back before the editor's text is read.
     */
    private void save(Activity pet, Activity screen, int button) throws Exception {
        screen.findViewById(button).performClick();
        TestSupport.idleUntil(screen::isFinishing);
        Screens.back(pet, screen);
    }

    /**
     * Sets a new name on the nickname screen, saves it, and returns what the editor then shows.
     */
    private String nickname(Activity pet, String name) throws Exception {
        ModifyNicknameActivitys nick = field(pet, R.id.view_nickname_layout, ModifyNicknameActivitys.class);
        ((EditText) nick.findViewById(R.id.publish_ed_desc)).setText(name);
        save(pet, nick, R.id.button_save_nikeName);
        return text(pet, R.id.view_nickname);
    }

    /**
     * Always picks the view_girl option and returns the editor's sex text.
     */
    private String sex(Activity pet) throws Exception {
        MaleFemaleActivity sex = field(pet, R.id.view_sex_layout, MaleFemaleActivity.class);
        ((RadioButton) sex.findViewById(R.id.view_girl)).setChecked(true);
        save(pet, sex, R.id.button_save);
        return text(pet, R.id.view_sex);
    }

    @Test
    public void aPetIsAddedFieldByField() throws Exception {
        Store.Member me = TestSupport.signIn(server, "13800000561");
        // Grants the storage and camera permissions before the photo row is used.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA");
        EditPetProfileActivity a = open(new Intent().putExtra("action", "add"));
        assertEquals("添加宠物", text(a, R.id.view_title));
        // Publishing with no nickname stops at the first check, with its prompt.
        a.findViewById(R.id.relativelayout_issue).performClick();
        assertEquals("请填写宠物昵称", ShadowToast.getTextOfLatestToast());

        assertEquals("雪球", nickname(a, "雪球"));
        CatAndDogActivity kind = field(a, R.id.view_pet_kind_type_layout, CatAndDogActivity.class);
        ((RadioButton) kind.findViewById(R.id.view_cat)).setChecked(true);
        save(a, kind, R.id.button_save);
        assertEquals("猫科", text(a, R.id.view_pet_kind_type));
        VarietiesActivity breeds = field(a, R.id.view_pet_kind_layout, VarietiesActivity.class);
        RecyclerView groups = breeds.findViewById(R.id.view_recycler_list);
        TestSupport.idleUntil(() -> groups.getChildCount() > 0
                && ((RecyclerView) groups.getChildAt(0).findViewById(R.id.recyclerView_var)).getChildCount() > 0);
        ((RecyclerView) groups.getChildAt(0).findViewById(R.id.recyclerView_var)).getChildAt(0).performClick();
        TestSupport.idleUntil(breeds::isFinishing);
        Screens.back(a, breeds);
        assertEquals("布偶猫", text(a, R.id.view_pet_kind_name));
        assertEquals("母", sex(a));
        ((CheckBox) a.findViewById(R.id.view_studbook)).setChecked(true);
        // With name, kind, breed and sex set and studbook checked, publishing now stops at the
        // missing photo.
        a.findViewById(R.id.relativelayout_issue).performClick();
        assertEquals("请上传宠物头像", ShadowToast.getTextOfLatestToast());

        a.findViewById(R.id.view_photo_layout).performClick();
        TestSupport.idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        // Answers the started picker with OK and TestSupport's picked image; the upload shows up
        // as one file in the store, and settle then lets the remaining reply land before
        // publishing.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, TestSupport.picked());
        TestSupport.idleUntil(() -> server.store.files.size() == 1);
        settle();
        a.findViewById(R.id.relativelayout_issue).performClick();
        TestSupport.idleUntil(a::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        Store.Pet pet = server.store.pets.get(0);
        // Expected: the signed-in member's id, the new name, sex 1 for the view_girl choice,
        // studbook 1, and the breed of the stored kind with the saved id.
        assertEquals(me.id + "|雪球|1|1|布偶猫", pet.memberId + "|" + pet.name + "|" + pet.sex + "|" + pet.studbook + "|"
                + server.store.petKinds.stream().filter(k -> k.id.equals(pet.kindId)).findFirst().get().breed);
        assertTrue(pet.photo.startsWith(server.baseUrl() + "files/"));
        // No birth date was picked, so the stored birth must start with today's date.
        assertTrue(pet.birth.startsWith(LocalDate.now().toString()));
        Intent main = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // After adding, the editor starts the main screen with location mine.
        assertEquals("mine", main.getStringExtra("location"));
    }

    @Test
    public void aPetIsChangedFieldByFieldThenDeleted() throws Exception {
        Store.Pet pet = pet(TestSupport.signIn(server, "13800000562"));
        EditPetProfileActivity a = edit(pet);
        // Update mode shows the edit title and the seeded birth cut to its date.
        assertEquals("编辑宠物|2020-01-01", text(a, R.id.view_title) + "|" + text(a, R.id.view_birth));
        assertEquals("花花", nickname(a, "花花"));
        // Each field is saved to the store as soon as its screen returns, before anything is
        // published.
        assertEquals("花花", pet.name);
        assertEquals("母", sex(a));
        assertEquals(1, pet.sex);

        a.findViewById(R.id.view_birth_layout).performClick();
        // Confirms the date dialog without moving it, so today's date must appear both in the
        // store and on screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_finish).performClick();
        TestSupport.idleUntil(() -> pet.birth.startsWith(LocalDate.now().toString()));
        assertEquals(LocalDate.now().toString(), text(a, R.id.view_birth));
        a.findViewById(R.id.view_neutering).performClick();
        // The neutering toggle is saved at once, setting neutering to 1.
        TestSupport.idleUntil(() -> pet.neutering == 1);

        a.findViewById(R.id.relativelayout_issue).performClick();
        // In update mode the publish button asks about deletion, and confirming removes the pet
        // from the store.
        ShadowDialog.getLatestDialog().findViewById(R.id.button_determine).performClick();
        TestSupport.idleUntil(a::isFinishing);
        assertEquals("宠物已删除", ShadowToast.getTextOfLatestToast());
        assertTrue(server.store.pets.isEmpty());
    }

    @Test
    public void realNameFirstThenAFreeCardIsMadeAndTheWeightSet() throws Exception {
        Store.Member me = TestSupport.signIn(server, "13800000563");
        // A paid role order is seeded for this member; the last test has none and gets an unpaid
        // card order instead.
        server.store.markPaid(server.store.addOrder(me.id, "role", 2, 9900).id);
        Store.Pet pet = pet(me);
        EditPetProfileActivity a = edit(pet);
        a.findViewById(R.id.view_id_card_button).performClick();
        // The button refuses to go on until the notice checkbox is ticked.
        assertEquals("请勾选身份ID须知", ShadowToast.getTextOfLatestToast());
        ((CheckBox) a.findViewById(R.id.view_generate_id_card_check)).setChecked(true);
        a.findViewById(R.id.view_id_card_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_determine).performClick();
        // With no real name stored, confirming the dialog opens the real-name screen with location
        // editPet.
        RealNameAuthenticationActivity auth = Screens.next(a, RealNameAuthenticationActivity.class);
        assertEquals("editPet", auth.getIntent().getStringExtra("location"));
        ((EditText) auth.findViewById(R.id.view_name)).setText("张三");
        ((EditText) auth.findViewById(R.id.view_id_card)).setText("110105199003071239");
        // The title bar's right text submits the name and ID number, and the screen finishing is
        // what the test waits for.
        auth.getRightTextView().performClick();
        TestSupport.idleUntil(auth::isFinishing);
        Screens.back(a, auth);

        // settle lets the editor's check after the return land before the button is pressed again.
        settle();
        a.findViewById(R.id.view_id_card_button).performClick();
        // This time the card is made: card status 1 in the store and the free-card toast.
        TestSupport.idleUntil(() -> pet.cardStatus == 1 && "免费生成宠物ID成功".equals(ShadowToast.getTextOfLatestToast()));
        Dialog card = ShadowDialog.getLatestDialog();
        // The card dialog is kept to be closed later; the editor's ID field must show the pet's
        // new card number.
        TestSupport.idleUntil(() -> pet.idCard.equals(text(a, R.id.view_id_card)));

        card.findViewById(R.id.image_view_close).performClick();
        a.findViewById(R.id.view_weight_layout).performClick();
        RecyclerView weights = ShadowDialog.getLatestDialog().findViewById(R.id.view_recycler_list);
        // Runs the queued main looper work so the dialog's list has its rows before getChildAt.
        shadowOf(Looper.getMainLooper()).idle();
        // Picks the second weight option (index 1), which must show 5~10kg and save the id of the
        // store's second weight.
        weights.getChildAt(1).findViewById(R.id.view_text).performClick();
        assertEquals("5~10kg", text(a, R.id.view_weight));
        TestSupport.idleUntil(() -> server.store.petWeights.get(1).id.equals(pet.weightId));
    }

    @Test
    public void withoutAMembershipTheCardIsAnUnpaidOrderOnThePaymentScreen() throws Exception {
        Store.Member me = TestSupport.signIn(server, "13800000564");
        // A real name is stored beforehand, so the card button does not send the member to the
        // real-name screen.
        server.store.realNames.put(me.id, "张三");
        Store.Pet pet = pet(me);
        EditPetProfileActivity a = edit(pet);
        ((CheckBox) a.findViewById(R.id.view_generate_id_card_check)).setChecked(true);
        // settle before the click, as above, so the card check's reply has already landed.
        settle();
        a.findViewById(R.id.view_id_card_button).performClick();
        TestSupport.idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        PetMembersOrderActivity pay = Screens.next(a, PetMembersOrderActivity.class);
        Store.Order order = server.store.orders.get(0);
        // The only order must be a card order for this pet with pay status 2, the payment screen
        // must show its id, and the pet's card stays unmade, status 0.
        assertEquals("card|" + pet.id + "|2", order.kind + "|" + order.petId + "|" + order.payStatus);
        assertTrue(Screens.text(pay).contains(order.id));
        assertEquals(0, pet.cardStatus);
    }
}
