import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Keeps the game's data in RMS. A record store per name holds the best scores, slot n in record
 * n + 1; the game's own store also holds the paused game, in the record that saveData is given.
 */
final class ScoreStore
{
    private static final String STORE = "GoldenBoot";

    /**
     * Keeps score as the best of name's slot; the store is written only when it beats the one
     * kept there.
     */
    static void saveScore( String name, int slot, int score )
    {
        if ( score > getScore( name, slot ) )
            write( name, slot + 1, new byte[] { (byte) score } );
    }

    /** The best score kept in name's slot, 0 while none is. */
    static int getScore( String name, int slot )
    {
        byte[] data = read( name, slot + 1 );
        return data == null ? 0 : data[0];
    }

    /**
     * Stores data as record id of the game's store, in place of what it held. A finished game
     * leaves the record empty, so that there is nothing to continue.
     */
    static void saveData( byte[] data, int id, boolean finished )
    {
        write( STORE, id, finished ? new byte[0] : data );
    }

    /** The bytes saveData stored in record id, or null when there are none. */
    static byte[] loadData( int id )
    {
        return read( STORE, id );
    }

    private static byte[] read( String name, int id )
    {
        try
        {
            RecordStore store = RecordStore.openRecordStore( name, true );
            try
            {
                return id < store.getNextRecordID() ? store.getRecord( id ) : null;
            }
            finally
            {
                store.closeRecordStore();
            }
        }
        catch ( RecordStoreException exception )
        {
            return null;
        }
    }

    private static void write( String name, int id, byte[] data )
    {
        try
        {
            RecordStore store = RecordStore.openRecordStore( name, true );
            try
            {
                // Record ids are given out in order from 1, so the ones below id are added empty.
                while ( store.getNextRecordID() <= id )
                    store.addRecord( null, 0, 0 );
                store.setRecord( id, data, 0, data.length );
            }
            finally
            {
                store.closeRecordStore();
            }
        }
        catch ( RecordStoreException exception )
        {
            /* empty */
        }
    }
}
