import java.util.Comparator;

/**
*
* This class has implemented interface java.util.Comparator.
* Objects of this class provide a method to compare the subTranName member
* of two KFEsubTranListEntry objects.  It is required in order to sort these
* actions.
*
*/

class Comparer implements Comparator {
    public int compare(Object comp1, Object comp2) {
        // Throws ClassCastException unless both are KFEsubTranListEntry; a null subTranName throws
        // NullPointerException.
        String obj1 = ((KFEsubTranListEntry)comp1).subTranName;
        String obj2 = ((KFEsubTranListEntry)comp2).subTranName;

        // Ordering ignores case, so "abc" and "ABC" compare equal.
        return obj1.compareToIgnoreCase(obj2);
    }
}
