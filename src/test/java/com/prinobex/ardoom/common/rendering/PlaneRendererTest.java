package com.prinobex.ardoom.common.rendering;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.google.ar.core.Plane;
import com.google.ar.core.Pose;
import com.google.ar.core.Session;
import com.google.ar.core.Trackable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlaneRendererTest {

    @Test
    public void spawnerGetsTheNearestPlaneFirstAndTheLowestFloor() throws Exception {
        // The stand-in world has one floor, 1.5 m below the start; a second, lower plane lies 8 m
        // ahead.
        Plane lowFar = makePlane(Pose.makeTranslation(0, -2.5f, -8), 2, 2);
        Session session = new Session(RuntimeEnvironment.getApplication()) {
            @Override
            public <T extends Trackable> Collection<T> getAllTrackables(Class<T> type) {
                List<T> all = new ArrayList<>(super.getAllTrackables(type));
                all.add(type.cast(lowFar));
                return all;
            }
        };
        Plane floor = session.getAllTrackables(Plane.class).iterator().next();
        PlaneRenderer planeRenderer = new PlaneRenderer();

        // No frame yet: the floor is below the start, under where shots leave (0.5 m down).
        planeRenderer.sortPlanes(session, null);
        assertTrue(PlaneRenderer.getLowestSurfaceY() < -0.5f);

        planeRenderer.sortPlanes(session, session.update().getCamera());
        List<PlaneRenderer.SortablePlane> planes = planeRenderer.getSortedPlanes();
        assertEquals(2, planes.size());
        assertSame(floor, planes.get(0).getPlane());
        assertSame(lowFar, planes.get(1).getPlane());
        assertEquals(-2.5f, PlaneRenderer.getLowestSurfaceY(), 1e-6f);

        // Walking up to the far plane turns the order round on the next frame.
        Session.setCameraPose(Pose.makeTranslation(0, 0, -9));
        planeRenderer.sortPlanes(session, session.update().getCamera());
        planes = planeRenderer.getSortedPlanes();
        assertSame(lowFar, planes.get(0).getPlane());
        assertSame(floor, planes.get(1).getPlane());
    }

    /** The stand-in makes its one floor itself; a second plane comes from its constructor. */
    private static Plane makePlane(Pose center, float extentX, float extentZ) throws Exception {
        Constructor<Plane> constructor =
                Plane.class.getDeclaredConstructor(Pose.class, float.class, float.class);
        constructor.setAccessible(true);
        return constructor.newInstance(center, extentX, extentZ);
    }
}
