/*
 * Builds a version-1 chat_message.db by hand, whose message table has no voice column. It then
 * opens that file through ChatMessageDb and checks that a voice value added afterwards reads back,
 * so opening the file must upgrade the table.
 */
package com.zalnelix.phone.android.plugin.chat;

import static org.junit.Assert.assertEquals;

import android.database.sqlite.SQLiteDatabase;

import com.zalnelix.phone.android.AppTestRunner;
import com.zalnelix.phone.android.plugin.chat.util.ChatMessageDb;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class ChatMessageDbTest {

	@Test
	public void upgradesAStoreOfVersionOne() {
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(RuntimeEnvironment.getApplication().getDatabasePath("chat_message.db"), null);
		old.execSQL("create table table_chat_message(_id integer primary key autoincrement, id text, from_uid text, to_uid text, message text, time text, is_new text)");
		old.setVersion(1);
		old.close();

		ChatMessageDb db = new ChatMessageDb(RuntimeEnvironment.getApplication());
		HashMap<String, String> row = new HashMap<String, String>();
		row.put("id", "u1");
		row.put("from_uid", "802");
		row.put("to_uid", "801");
		row.put("voice", "1350000000000");
		row.put("time", "1350000000");
		// is_new 1 makes the row one that queryNewMessage returns.
		row.put("is_new", "1");
		db.addMessage(row);
		assertEquals("1350000000000", db.queryNewMessage("802", "801").get(0).voice);
	}
}
