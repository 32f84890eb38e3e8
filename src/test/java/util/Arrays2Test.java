package util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Arrays2Test {
    @Test
    public void comparesAndCopiesArrays() {
        byte[] data = {1, 2, 3};
        byte[] copy = Arrays2.copy(data);
        assertNotSame(data, copy);
        assertArrayEquals(data, copy);
        assertTrue(Arrays2.areEqual(data, copy));
        assertFalse(Arrays2.areEqual(data, null));
        assertFalse(Arrays2.areEqual(data, new byte[]{1, 2}));
    }
}
