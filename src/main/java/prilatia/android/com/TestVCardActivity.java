package prilatia.android.com;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.android.vcard.VCardEntry;
import com.android.vcard.VCardInterpreter;
import com.android.vcard.VCardParser;
import com.android.vcard.VCardParser_V21;
import com.android.vcard.VCardProperty;
import com.android.vcard.tests.VCardParserTests;

public class TestVCardActivity extends Activity {
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        new VCardParserTests();
        
		setContentView(R.layout.main);
        // Stays null if parsing throws, so the text view is then given null.
        String name = null;
		try {
	        VCardParser vCardParser = new VCardParser_V21();
	        MockVCardInterpreter mockInterpreter = new MockVCardInterpreter();
	        // The interpreter must be registered before parse is called, or it receives none of
	        // the parser's callbacks.
	        vCardParser.addInterpreter(mockInterpreter);
	    		    
	        vCardParser.parse(getResources().openRawResource(R.raw.v21_simple_1));
	       
            // The entry already holds every property the parser reported, because
            // onPropertyCreated adds each one as it is read.
            VCardEntry entry = mockInterpreter.getEntry(); 
            name = entry.getDisplayName();
            System.out.println("name:" + name);
        } catch (Exception e) {
        	e.printStackTrace();
        }
        // This lookup finds the view only because the layout was set above.
        TextView text = (TextView)this.findViewById(R.id.text);
        text.setText(name);
    }
    
    /**
     * Gathers parsed properties into one VCardEntry created up front; the start and end callbacks
     * do nothing, so nothing is reset between cards.
     */
    private class MockVCardInterpreter implements VCardInterpreter {
        VCardEntry entry;
        MockVCardInterpreter() {
            entry = new VCardEntry();
        }

        public VCardEntry getEntry() {
            return entry;
        }

		@Override
		public void onEntryEnded() {
			
		}

		@Override
		public void onEntryStarted() {

		}

		@Override
		public void onPropertyCreated(VCardProperty property) {
			// Properties from every card in the stream land in this same entry.
			entry.addProperty(property);
			
		}

		@Override
		public void onVCardEnded() {

			
		}

		@Override
		public void onVCardStarted() {
	
			
		}
    }
}
