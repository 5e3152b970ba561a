package app.layout.chain;

import androidx.constraintlayout.core.widgets.analyzer.DependencyNode;
import androidx.constraintlayout.core.widgets.analyzer.WidgetRun;
import androidx.constraintlayout.core.widgets.analyzer.b_2;

import java.util.ArrayList;

/**
 * Holds a WidgetRun and a list of runs; the static path methods below do not use either field.
 */
public final class DependencyPaths {

    public WidgetRun run = null;

    public ArrayList<WidgetRun> runs = new ArrayList<>();

    public DependencyPaths(WidgetRun run) {
        this.run = run;
    }

    /**
     * Walks the dependencies of the node and returns the smallest offset reached,
     * also following the run's start when the node is the run's end.
     */
    public static long shortestPath(DependencyNode node, long offset) {
        WidgetRun run = node.d;
        // Runs of type b_2 end the walk, and the offset passed in is returned unchanged.
        if (run instanceof b_2) {
            return offset;
        }
        int size = node.k.size();
        long result = offset;
        for (int i = 0; i < size; i++) {
            Dependency dependency = (Dependency) node.k.get(i);
            if (dependency instanceof DependencyNode) {
                DependencyNode dependencyNode = (DependencyNode) dependency;
                // Nodes of the same run are skipped here; the run's own other end is followed only
                // by the step below.
                if (dependencyNode.d != run) {
                    result = Math.min(result, shortestPath(dependencyNode, dependencyNode.f + offset));
                }
            }
        }
        if (node != run.i) {
            return result;
        }
        // Only from the run's end node: step back by run.j(). With offset 100 and j() 30, shifted
        // is 70, and shifted minus h.f also competes for the minimum.
        long shifted = offset - run.j();
        return Math.min(Math.min(result, shortestPath(run.h, shifted)), shifted - run.h.f);
    }

    /**
     * Walks the dependencies of the node and returns the largest offset reached,
     * also following the run's end when the node is the run's start.
     */
    public static long longestPath(DependencyNode node, long offset) {
        WidgetRun run = node.d;
        if (run instanceof b_2) {
            return offset;
        }
        int size = node.k.size();
        long result = offset;
        for (int i = 0; i < size; i++) {
            Dependency dependency = (Dependency) node.k.get(i);
            if (dependency instanceof DependencyNode) {
                DependencyNode dependencyNode = (DependencyNode) dependency;
                if (dependencyNode.d != run) {
                    result = Math.max(result, longestPath(dependencyNode, dependencyNode.f + offset));
                }
            }
        }
        if (node != run.h) {
            return result;
        }
        // Mirror of shortestPath from the start node. With offset 100 and j() 30, shifted is 130.
        long shifted = offset + run.j();
        return Math.max(Math.max(result, longestPath(run.i, shifted)), shifted - run.i.f);
    }
}
